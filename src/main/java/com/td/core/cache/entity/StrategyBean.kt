/*
 * Holds one ad unit's server strategy: endpoints, refresh switch and pacing, cache lifetime and
 * reward details, stored in td_strategy and keyed by unitId. parseFromJson reads camelCase keys
 * that differ from the snake_case @JsonField names, and refreshable and isServerCallback turn the
 * stored 0/1 ints into booleans.
 */
package com.td.core.cache.entity

import com.td.common.iso.annotation.JsonField
import com.td.common.iso.annotation.PrimaryKey
import com.td.common.iso.annotation.Table
import org.json.JSONObject

/**
 * 策略数据实体类
 */
@Table(tableName = "td_strategy")
class StrategyBean {

    /**
     * 是否刷新
     */
    @JsonField(name = "refresh_control")
    private var refreshControl: Int = 0

    /**
     * 是否服务端回调
     */
    @JsonField(name = "server_callback")
    private var serverCallback: Int = 0

    /**
     * 竞价接口
     */
    @JsonField(name = "bid_url")
    var bidUrl: String = ""

    /**
     * 事件上报URL
     */
    @JsonField(name = "track_url")
    var trackUrl: String = ""

    /**
     * 错误上报接口
     */
    @JsonField(name = "crash_url")
    var crashUrl: String = ""

    /**
     * 反馈上报URL
     */
    @JsonField(name = "feedback_url")
    var feedbackUrl: String = ""

    /**
     * 服务端回调接口
     */
    @JsonField(name = "callback_url")
    var callbackUrl: String = ""

    /**
     * 刷新间隔
     */
    @JsonField(name = "refresh_pacing")
    var refreshPacing: Int = 5

    /**
     * 广告位唯一标识
     */
    @JsonField(name = "unit_id")
    @PrimaryKey
    var unitId: String = ""

    /**
     * 广告缓存时长，单位毫秒
     */
    @JsonField(name = "ad_cache_time")
    var adCacheTime: Int = 3600000

    /**
     * 奖励名称
     */
    @JsonField(name = "reward_name")
    var rewardName: String = ""

    /**
     * 奖励数量
     */
    @JsonField(name = "reward_number")
    var rewardNumber: String = ""

    /**
     * 是否服务端回调
     */
    fun isServerCallback(): Boolean {
        return serverCallback == 1
    }

    /**
     * 解析Json数据
     * @param jsonStr String
     */
    fun parseFromJson(jsonStr: String) {
        // Only the JSONObject constructor can throw here, because the opt calls fall back instead,
        // so malformed input leaves every field unchanged.
        try {
            val jsonObj = JSONObject(jsonStr)

            // Each endpoint keeps its default when the key is absent.
            this.bidUrl = jsonObj.optString(
                "bidUrl",
                "https://sdk-engine.example/sdk/bid?token=YOUR_BID_TOKEN"
            )
            this.crashUrl = jsonObj.optString(
                "crashReportUrl",
                "https://crash-server.example/sdk/crash/report"
            )
            this.feedbackUrl = jsonObj.optString(
                "feedBackReportUrl",
                "https://event-server.example/sdk/feedBack/report"
            )
            this.trackUrl = jsonObj.optString(
                "eventReportUrl",
                "https://event-server.example/sdk/event/report"
            )
            this.callbackUrl = jsonObj.optString(
                "rewardCallbackUrl",
                "https://crash-server.example/sdk/reward/callback"
            )

            // 是否刷新
            this.refreshControl = jsonObj.optInt("autoRefresh")
            // 刷新间隔
            this.refreshPacing = jsonObj.optInt("refreshPacing")
            // 缓存时长，服务端以分钟下发
            this.adCacheTime = jsonObj.optInt("adCacheTime", 60) * 60 * 1000
            // Above, a missing autoRefresh or refreshPacing reads as 0, which replaces the initial
            // pacing of 5. adCacheTime arrives in minutes, so a missing key gives 60 * 60 * 1000 =
            // 3,600,000 ms, the field's initial value.
            this.unitId = jsonObj.optString("placementId")

            // 奖励名称
            this.rewardName = jsonObj.optString("rewardName")
            // 奖励数量
            this.rewardNumber = jsonObj.optString("rewardNumber")

            // 是否服务端回调
            this.serverCallback = if (jsonObj.optBoolean("isServerCallback")) 1 else 0

            // unitId is the primary key, so an empty or missing placementId is stored under
            // "init".
            if (this.unitId.isEmpty()) {
                this.unitId = "init"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 是否刷新
     */
    fun refreshable(): Boolean {
        return refreshControl == 1
    }
}
