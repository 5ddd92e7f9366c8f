/*
 * Acts as the AdMob network for the ad manager. Of all the ad kinds it creates only banners, as
 * AdMobBanner, and every other creator returns null. It also builds an extras Bundle from a value
 * in the default shared preferences. It reports AdMob paid-event revenue to Firebase Analytics,
 * then passes the same amount to handlerTROASCache. Start-up runs on a background coroutine.
 */
package adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager

import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import lorveno.AdBusiness
import lorveno.BaseAd
import ads.EvlaLinSdk2
import crypto.StringDecryptor

/**
 * 这里是Admob广告 adapter类
 */
internal object AdMobProvider : AdBusiness() {

    /**
     * Read by isInitSuccess. init only starts the SDK while it is false. As a JvmField, it is a
     * plain static field to Java callers.
     */
    @JvmField
    var initialized: Boolean = false

    /**
     * 初始化Admob sdk
     */
    override fun init(activity: Activity, appKey: String) {
        if (!initialized) {
            // The SDK start runs on the IO dispatcher, so init returns at once. A second call made
            // before the flag turns true launches another start.
            CoroutineScope(Dispatchers.IO).launch {
                initMobileAds(activity)
            }
        }
    }

    override fun isInitSuccess(): Boolean {
        return initialized
    }

    /**
     * 创建广告实例
     */
    override fun createSplashAd(): BaseAd? {
        return null
    }

    override fun createCustomAd(): BaseAd? {
        return null
    }

    override fun createInsertAd(): BaseAd? {
        return null
    }

    override fun createNativeAd(): BaseAd? {
        return null
    }
    override fun createAudioIconAd(): BaseAd? {
        return null
    }

    override fun createAudioBannerAd(): BaseAd? {
        return null
    }

    override fun createAudioRewardedBannerAd(): BaseAd? {
        return null
    }

    override fun createAudioRewardedIconAd(): BaseAd? {
        return null
    }

    override fun createRewardAd(): BaseAd? {
        return null
    }

    override fun retryAfterNetOk() {}

    override fun createBannerAd(): BaseAd? {
        return AdMobBanner()
    }

    override fun destroy(context: Context) {

    }

    /**
     * 创建广告LoadParam，主要是获取一些额外的配置参数
     */
    fun createNetworkExtrasBundle(): Bundle {
        val networkExtrasBundle = Bundle()
        // Stores a single string under one key. The string is read from the default shared
        // preferences of the SDK application, with a fixed fallback.
        networkExtrasBundle.putString(
            StringDecryptor.decrypt(
                "",
                ""
            ), PreferenceManager.getDefaultSharedPreferences(EvlaLinSdk2.mApplication)
                .getString(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ), StringDecryptor.decrypt("", ""))
        )
        return networkExtrasBundle
    }

    /**
     * 广告收益上报至集合流
     * @param admobAdValue 广告Revenue
     */

    fun trackAC3(
        admobAdValue: AdValue,
    ) {
        // AdValue gives micros, so dividing by 1,000,000 yields currency units: 2,500 micros
        // become 0.0025.
        val value: Double = admobAdValue.valueMicros / 1000000.0
        val firebaseAnalytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putDouble(StringDecryptor.decrypt("", ""), value)
        bundle.putString(
            StringDecryptor.decrypt(
                "",
                ""
            ), StringDecryptor.decrypt("", "")
        )
        var precision = StringDecryptor.decrypt("", "")
        // Each of the four precision types maps to its own label. precision keeps its initial
        // string only if no branch matches.
        when (admobAdValue.precisionType) {
            AdValue.PrecisionType.ESTIMATED -> precision =
                StringDecryptor.decrypt("", "")

            AdValue.PrecisionType.PUBLISHER_PROVIDED -> precision =
                StringDecryptor.decrypt("", "")

            AdValue.PrecisionType.PRECISE -> precision =
                StringDecryptor.decrypt("", "")

            AdValue.PrecisionType.UNKNOWN -> precision =
                StringDecryptor.decrypt("", "")
        }
        bundle.putString(
            StringDecryptor.decrypt(
                "",
                ""
            ), precision
        )
        firebaseAnalytics.logEvent(
            StringDecryptor.decrypt(
                "",
                ""
            ), bundle
        )
        // The same currency amount is passed to handlerTROASCache after the event is logged.
        handlerTROASCache(value)
    }

}
