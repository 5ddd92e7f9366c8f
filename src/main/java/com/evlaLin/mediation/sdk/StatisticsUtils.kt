/*
 * Routes analytics calls to the ThinkingData SDK held by ThinkingTracker, buffering them in memory
 * while no SDK instance is available. trackEvent and trackUserEvent first replay and clear the
 * buffer, then send the new call. processUserEvent maps the USER_* type strings to the matching
 * user-property operation and treats any other type as an event name. Super properties and time
 * formatting pass straight through.
 */
package com.evlaLin.mediation.sdk

import crypto.StringDecryptor
import app.storage.Logger2
import app.storage.ThinkingTracker
import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

object StatisticsUtils {
    /**
     * These type strings are matched in processUserEvent; because they are computed at runtime,
     * the when compares them by equality rather than as compile-time constants.
     */
    @JvmField
    val USER_ADD = StringDecryptor.decrypt("", "")
    @JvmField
    val USER_APPEND = StringDecryptor.decrypt("", "")
    @JvmField
    val USER_UNIQ_APPEND = StringDecryptor.decrypt("", "")
    @JvmField
    val USER_SET_ONCE = StringDecryptor.decrypt("", "")
    @JvmField
    val USER_SET = StringDecryptor.decrypt("", "")
    @JvmField
    val USER_UNSET = StringDecryptor.decrypt("", "")

    /**
     * Holds type and message pairs waiting for an SDK instance; it lives only in memory, so a
     * process restart loses it.
     */
    private val eventCache: MutableList<HashMap<String, String>> = mutableListOf()

    private fun cacheEvent(eventData: Pair<String, String>) {
        eventCache.add(hashMapOf(StringDecryptor.decrypt("", "") to eventData.first, StringDecryptor.decrypt("", "") to eventData.second))
    }

    /**
     * Replays entries that have a non-blank type and message through processUserEvent, then
     * empties the whole cache, so blank entries are dropped as well.
     */
    private fun checkStatistCache(analyticsSDK: ThinkingAnalyticsSDK) {
        val validMessages: MutableList<HashMap<String, String>> = mutableListOf()
        eventCache.forEach { data ->
            val type = data[StringDecryptor.decrypt("", "")]
            val message = data[StringDecryptor.decrypt("", "")]
            if (!type.isNullOrBlank() && !message.isNullOrBlank()) {
                validMessages.add(data)
            }
        }
        validMessages.forEach { data ->
            val type = data[StringDecryptor.decrypt("", "")]
            val message = data[StringDecryptor.decrypt("", "")]
            if (!type.isNullOrBlank() && !message.isNullOrBlank()) {
                processUserEvent(analyticsSDK, type, message)
            }
        }
        eventCache.clear()
    }

    /**
     * Example: type USER_SET with a valid JSON object calls user_set, while a custom event name
     * with the same message goes to track. Invalid JSON is printed and skipped.
     */
    private fun processUserEvent(analyticsSDK: ThinkingAnalyticsSDK, type: String, message: String) {
        try {
            val json = JSONObject(message)
            when (type) {
                USER_APPEND -> analyticsSDK.user_append(json)
                USER_SET -> analyticsSDK.user_set(json)
                USER_ADD -> analyticsSDK.user_add(json)
                USER_UNIQ_APPEND -> analyticsSDK.user_uniqAppend(json)
                USER_SET_ONCE -> analyticsSDK.user_setOnce(json)
                USER_UNSET -> analyticsSDK.user_unset(json, Date())
                else -> analyticsSDK.track(type, json)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun getThinkingAnalyticsSDK(): ThinkingAnalyticsSDK? {
        return ThinkingTracker.getInstance()
    }

    fun getTimeByDate(date: Date): String {
        return ThinkingTracker.getTimeByDate(date)
    }

    fun getTimeByTimeMillis(millis: Long): String {
        return ThinkingTracker.getTimeByTimeMillis(millis)
    }

    fun setSuperProperties(message: String) {
        try {
            val json = JSONObject(message)
            TDAnalytics.setSuperProperties(json)
        } catch (e: Exception) {
            Logger2.log(StringDecryptor.decrypt("", "") + message)
        }
    }

    fun trackEvent(type: String, message: String) {
        // A blank message is neither sent nor cached; the one-argument overload passes "{}", which
        // is not blank.
        if (message.isBlank()) {
            return
        }
        val analyticsSDK = getThinkingAnalyticsSDK()
        // 先检查本地数据是否有误
        if (analyticsSDK != null) {
            checkStatistCache(analyticsSDK)
            // 统计数据
            val tracked = try {
                ThinkingTracker.getInstance()?.track(type, JSONObject(message))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (tracked != null) {
                return
            }
        }
        // 缓存数据，等数据有效
        cacheEvent(type to message)
    }

    fun trackUserEvent(type: String, message: String) {
        if (message.isBlank()) {
            return
        }
        val analyticsSDK = getThinkingAnalyticsSDK()
        // 先检查本地数据有误
        if (analyticsSDK != null) {
            checkStatistCache(analyticsSDK)
            // Unlike trackEvent, nothing is cached once the SDK exists, even when the JSON is
            // invalid.
            processUserEvent(analyticsSDK, type, message)
        } else {
            // 缓存数据，等待数据有效
            cacheEvent(type to message)
        }
    }

    fun trackEvent(type: String) {
        trackEvent(type, JSONObject().toString())
    }
}
