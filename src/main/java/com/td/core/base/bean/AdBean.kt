/*
 * Holds the shared fields of one ad from a bid response and decides whether it can still be used.
 * parseFromJson fills the fields, stamps a cache deadline, then passes the same JSON object to the
 * subclass through parseExtras. isValid combines that deadline with the subclass's checkValidity.
 * Tracker lists are kept as JSON array text and turned back into lists only when read.
 */
package com.td.core.base.bean

import com.td.common.iso.annotation.JsonField
import com.td.common.iso.annotation.PrimaryKey
import com.td.core.setting.SdkSettings
import org.json.JSONArray
import org.json.JSONObject

/**
 * 广告对象顶级抽象类
 */
abstract class AdBean {
    /**
     * 缓存结束时间，超时时间以内广告对象可以使用
     */
    @JsonField(name = "cache_time")
    var cacheEndTime: Long = 0

    /**
     * 广告id，请求id
     */
    @JsonField(name = "id")
    @PrimaryKey
    var id: String = ""
    /**
     * 广告竞价id
     */
    @JsonField(name = "bid_id")
    var bidId: String = ""

    /**
     * 广告位id
     */
    @JsonField(name = "unit_id")
    var unitId: String = ""

    /**
     * 广告有效展示曝光url列表
     */
    @JsonField(name = "impression_trackers")
    private var impressionTrackers: String = ""

    /**
     * 广告有效点击列表
     */
    @JsonField(name = "click_trackers")
    private var clickTrackers: String = ""

    /**
     * fallback地址
     */
    @JsonField(name = "fallback_url")
    var fallbackUrl: String = ""

    /**
     * 跳转r地址
     */
    @JsonField(name = "click_url")
    var clickUrl: String = ""

    /**
     * 广告竞价价格
     */
    @JsonField(name = "bid_price")
    var bidPrice: String = ""

    @JsonField(name = "rs")
    var rs: String = ""

    /**
     * 解析上报url相关json数组，转化为list返回
     * @param json 字符数组
     * @return 列表
     */
    private fun parseJsonList(json: String): List<String>? {
        // Any parse failure gives null rather than an empty list. The empty string stored when the
        // response had no array cannot be parsed as an array, so it also gives null.
        try {
            val jsonArr = JSONArray(json)
            val result = mutableListOf<String>()

            for (index in 0 until jsonArr.length()) {
                result.add(jsonArr.optString(index))
            }

            return result
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * 获取广告的有效点击url列表
     */
    fun getClickTrackers(): List<String>? {
        return parseJsonList(clickTrackers)
    }

    /**
     * 获取广告的有效展示url列表
     */
    fun getImpressionTrackers(): List<String>? {
        return parseJsonList(impressionTrackers)
    }

    /**
     * 是否是有效广告对象，有效广告对象未超时、满足加载条件
     */
    fun isValid(): Boolean {
        // cacheEndTime starts at 0, so a bean that never went through parseFromJson always fails
        // the time check.
        return System.currentTimeMillis() < cacheEndTime && checkValidity()
    }

    /**
     * 解析广告对象响应
     */
    fun parseFromJson(unitId: String, jsonStr: String) {
        try {
            // The JSON object is built before any field is written, so malformed input leaves the
            // bean unchanged; a later failure keeps the fields set so far.
            val jsonObj = JSONObject(jsonStr)
            this.unitId = unitId

            this.id = jsonObj.optString("id")
            this.bidId = jsonObj.optString("bidid")

            val currentTime = System.currentTimeMillis()
            val strategy = SdkSettings.getStrategy(unitId)

            // The deadline is parse time plus the unit's cache time, or plus 3600000 ms when no
            // strategy is found. For example, parsing at 1000000 ms with no strategy gives
            // 4600000.
            this.cacheEndTime =
                currentTime + (strategy?.adCacheTime ?: 3600000)

            this.impressionTrackers = jsonObj.optJSONArray("imptrackers")?.toString() ?: ""
            this.clickTrackers = jsonObj.optJSONArray("clicktrackers")?.toString() ?: ""

            this.fallbackUrl = jsonObj.optString("fallback")
            this.clickUrl = jsonObj.optString("clickUrl")

            this.bidPrice = jsonObj.optString("price")

            this.rs = jsonObj.optString("rs")

            // Runs after all shared fields are set, so subclasses can read them.
            parseExtras(jsonObj)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 广告对象是否满足加载条件，由子类实现
     */
    protected abstract fun checkValidity(): Boolean

    /**
     * 解析额外参数，由子类实现
     */
    protected abstract fun parseExtras(jsonObj: JSONObject)
}
