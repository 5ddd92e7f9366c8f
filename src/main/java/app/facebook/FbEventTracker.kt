/*
 * Reports ad impressions, total ad revenue and level wins as Facebook app events, each with a
 * numeric value. Each method first checks that the Facebook SDK is initialized and logs an error
 * otherwise. Events are then sent through the logger held by EvlaLinSdk2, and only while its
 * activity reference still resolves. Level wins are deduplicated through a boolean flag in
 * MmkvStore.
 */
package app.facebook

import ads.LogUtil2
import ads.StringAppender
import ads.TextBuilderAppender
import ads.EvlaLinSdk2
import android.os.Bundle
import android.text.TextUtils
import app.storage.Logger2
import app.storage.MmkvStore
import crypto.StringDecryptor.decrypt
import com.facebook.FacebookSdk

object FbEventTracker {

    /**
     * Ad format names, decrypted once when the object is first initialized; trackAdImpression
     * picks one of them from a numeric ad type code.
     */
    @JvmField
    val adTypeInterstitial: String = decrypt("", "")
    @JvmField
    val adTypeRewarded: String = decrypt("", "")
    @JvmField
    val adTypeBanner: String = decrypt("", "")
    @JvmField
    val adTypeNative: String = decrypt("", "")
    @JvmField
    val adTypeAppOpen: String = decrypt("", "")

    /**
     * Maps a numeric ad format code to a name and logs one valued event that carries that name in
     * its params. For example, codes 3 and 7 both resolve to adTypeInterstitial, while code 6 or
     * any other unlisted code returns without logging.
     */
    fun trackAdImpression(adType: Int, value: Double) {
        if (!FacebookSdk.isInitialized()) {
            Logger2.logE(decrypt("", ""))
            return
        }

        val adTypeName = when (adType) {
            3 -> adTypeInterstitial
            7 -> adTypeInterstitial
            2 -> adTypeRewarded
            1 -> adTypeBanner
            5 -> adTypeNative
            4 -> adTypeAppOpen
            else -> ""
        }

        if (TextUtils.isEmpty(adTypeName)) return

        // The event is dropped silently when the activity reference has been cleared or the logger
        // is null.
        if (EvlaLinSdk2.activityRef.get() != null) {
            val params = Bundle().apply {
                putString(decrypt("", ""), adTypeName)
                putString(decrypt("", ""), decrypt("", ""))
            }

            val logger = EvlaLinSdk2.mFacebookAppEventsLogger
            logger?.logEvent(
                decrypt("", ""),
                value,
                params
            )
        }
    }

    /**
     * Logs the caller-supplied event name with the revenue value. Once past the initialization
     * check, it always writes a local log line with the name and value, even when the SDK event
     * was skipped.
     */
    fun trackFBTotalAdsRevenue(eventName: String, value: Double) {
        if (!FacebookSdk.isInitialized()) {
            Logger2.logE(decrypt("", ""))
            return
        }

        if (EvlaLinSdk2.activityRef.get() != null) {
            val params = Bundle().apply {
                putString(decrypt("", ""), decrypt("", ""))
            }

            EvlaLinSdk2.mFacebookAppEventsLogger?.logEvent(
                eventName,
                value,
                params
            )
        }

        LogUtil2.appendAndLog("",
            "",
            TextBuilderAppender.appendText("", "", StringBuilder(), eventName)
                .append(decrypt("", ""))
                .append(value.toString()))
    }

    /**
     * Sends an event named by the level string with its value, unless that level's stored flag
     * shows it was already sent.
     */
    fun trackLevelWin(level: String, value: Double) {
        if (!FacebookSdk.isInitialized()) {
            Logger2.logE(decrypt("", ""))
            return
        }

        // Each level is reported only once; a stored flag marks it as sent
        val key = StringAppender.appendToString("", "", StringBuilder(), level)
        // Already reported: only the local log line is written and no event is sent.
        if (MmkvStore.getBoolean(key, false)) {
            LogUtil2.appendAndLog("", "",
                TextBuilderAppender.appendText("", "", StringBuilder(), level)
                    .append(decrypt("", "")).append(value.toString()))
            return
        }

        if (EvlaLinSdk2.activityRef.get() != null && EvlaLinSdk2.mFacebookAppEventsLogger != null) {
            val params = Bundle().apply {
                putString(decrypt("", ""), decrypt("", ""))
            }
            EvlaLinSdk2.mFacebookAppEventsLogger?.logEvent(
                level,
                value,
                params
            )
            // The flag is set only after logEvent has been called, so a level skipped because no
            // activity or logger was available is tried again on the next call.
            MmkvStore.putBoolean(key, true)
        }

        LogUtil2.appendAndLog("", "",
            TextBuilderAppender.appendText("", "", StringBuilder(), level)
                .append(decrypt("", "")).append(value.toString()))
    }
}
