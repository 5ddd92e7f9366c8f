/*
 * Runs the LevelPlay mediation backend as one shared AdBusiness. init registers a global
 * impression logger, initializes ad-quality monitoring once per process and starts LevelPlay with
 * a user id; it repeats only while the companion flag initialized is false. The create methods
 * return wrappers for native, banner, interstitial and rewarded ads, and null for the other
 * formats. trackAdRevenue turns one paid impression into a per-type local counter, an Adjust
 * revenue event, two Firebase events and calls to the tROAS cache and the Facebook tracker.
 */
package ads.levelplay

import lorveno.AdBusiness
import lorveno.BaseAd
import ads.EvlaLinSdk2
import app.facebook.FbEventTracker
import app.storage.GaIdProvider
import app.storage.MmkvStore
import crypto.StringDecryptor
import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayInitRequest

class LevelPlayProvider private constructor() : AdBusiness() {
    companion object {
        /**
         * Gates init and retryAfterNetOk. While it is false, every init call issues LevelPlay.init
         * again.
         */
        @JvmField
        var initialized = false
        @JvmField
        var initRetryCount = 0
        /**
         * The constructor is private, so this is the only instance.
         */
        @JvmStatic
        val Instance = LevelPlayProvider()
        /**
         * A single shared logger, so the remove and add calls in init always refer to one
         * registration.
         */
        @JvmField
        val impressionListener = ImpressionDataLogger()
        /**
         * Set before the ad-quality SDK is initialized, so a repeated init, including one after a
         * failed LevelPlay start, does not initialize it again.
         */
        @JvmField
        var adQualityInitialized = false//广告质量监控初始化

        /**
         * 将类型字符串转换为对应的 Int 类型，为空或未匹配时返回 0。
         */
        @JvmStatic
        fun getIronSourceType(type: String?): Int {
            // The cases are compared in order and the first match wins. Two different strings both
            // give 1, and a null type matches no case and gives 0.
            return when (type) {
                StringDecryptor.decrypt("", "") -> 3
                StringDecryptor.decrypt("", "") -> 1
                StringDecryptor.decrypt("", "") -> 2
                StringDecryptor.decrypt("", "") -> 1
                StringDecryptor.decrypt("", "") -> 6
                StringDecryptor.decrypt("", "") -> 5
                else -> 0
            }
        }

    }

    override fun destroy(context: Context) {
    }

    override fun init(activity: Activity, appKey: String) {
        // The key is stored even when already initialized, so retryAfterNetOk uses the latest key.
        this.mAppKey = appKey
        if (!initialized) {
            // Removing before adding keeps retried init calls from registering the logger twice.
            LevelPlay.removeImpressionDataListener(impressionListener)
            LevelPlay.addImpressionDataListener(impressionListener)
            if (!adQualityInitialized) {
                adQualityInitialized = true
                val adQualityConfig = ISAdQualityConfig.Builder().let {
                    it.setTestMode(false)
                    it.addAdQualityInitListener(AdQualityInitListener())
                    it.build()
                }
                IronSourceAdQuality.getInstance().initialize(activity, appKey, adQualityConfig)
            }
            // The user id falls back to a generated unique id when no GA id is available. Native
            // ads are requested as a legacy ad format.
            val initRequest = LevelPlayInitRequest.Builder(appKey)
                .withLegacyAdFormats(listOf(LevelPlay.AdFormat.NATIVE_AD))
                .withUserId(
                    GaIdProvider.getGaId()
                        ?: GaIdProvider.generateUniqueId()
                )
                .build()
            // The activity and key are passed on to SdkInitListener, which handles the result of
            // the init.
            LevelPlay.init(activity, initRequest, SdkInitListener(activity, appKey))
        }
    }

    override fun isInitSuccess(): Boolean {
        return initialized
    }

    /**
     * Retries only when not yet initialized, a current activity exists and the stored key is not
     * blank; otherwise it does nothing.
     */
    override fun retryAfterNetOk() {
        if (!initialized) {
            val activity = EvlaLinSdk2.activityRef.get()
            activity?.let { at ->
                mAppKey?.let { key ->
                    if (key.isNotBlank()) {
                        init(at, key)
                    }
                }
            }
        }
    }

    override fun createNativeAd(): BaseAd {
        return NativeAdWrapper()
    }

    override fun createBannerAd(): BaseAd {
        return LevelPlayBannerAd()
    }

    override fun createInsertAd(): BaseAd {
        return InterstitialAdapter()
    }

    override fun createRewardAd(): BaseAd {
        return RewardedAdWrapper()
    }

    /**
     * Splash, custom and the audio formats have no implementation in this provider and return
     * null.
     */
    override fun createSplashAd(): BaseAd? {
        return null
    }

    override fun createCustomAd(): BaseAd? {
        return null
    }

    override fun createAudioBannerAd(): BaseAd? {
        return null
    }

    override fun createAudioIconAd(): BaseAd? {
        return null
    }

    override fun createAudioRewardedBannerAd(): BaseAd? {
        return null
    }

    override fun createAudioRewardedIconAd(): BaseAd? {
        return null
    }

    fun trackAdRevenue(adNetwork: String, revenue: Double, unit: String, format: String, adId: String) {
        // The counter key is a fixed prefix plus the mapped type. For example, the first revenue
        // for type 3 reads the prefix-plus-3 key as 0 and writes 1.
        val isType = getIronSourceType(unit)
        //按类型累计次数
        MmkvStore.putInt(
            StringDecryptor.decrypt("", "") + isType,
            MmkvStore.getInt(StringDecryptor.decrypt("", "") + isType, 0) + 1
        )
        // The Adjust event carries the revenue with a fixed currency, the network, the unit, the
        // format as placement, and the unit again as a partner parameter.
        val adRevenue = AdjustAdRevenue(StringDecryptor.decrypt("", ""))
        adRevenue.setRevenue(revenue, StringDecryptor.decrypt("", ""))
        adRevenue.setAdRevenueNetwork(adNetwork)
        adRevenue.setAdRevenueUnit(unit)
        adRevenue.setAdRevenuePlacement(format)
        adRevenue.addPartnerParameter(StringDecryptor.decrypt("", ""), unit)
        Adjust.trackAdRevenue(adRevenue)
        // The same bundle of network, unit, ad id, value and fixed fields is logged under two
        // event names.
        Firebase.analytics.let { analytics ->
            val bd = Bundle()
            bd.putString(
                StringDecryptor.decrypt("", ""),
                StringDecryptor.decrypt("", "")
            )
            bd.putString(StringDecryptor.decrypt("", ""), adNetwork)
            bd.putString(StringDecryptor.decrypt("", ""), unit)
            bd.putString(StringDecryptor.decrypt("", ""), adId)
            bd.putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
            bd.putDouble(StringDecryptor.decrypt("", ""), revenue)
            analytics.logEvent(StringDecryptor.decrypt("", ""), bd)
            analytics.logEvent(StringDecryptor.decrypt("", ""), bd)
        }
        // The raw revenue goes to the inherited tROAS cache handler, and the mapped type with the
        // revenue goes to the Facebook impression tracker.
        handlerTROASCache(revenue)
        FbEventTracker.trackAdImpression(isType, revenue)
    }
}
