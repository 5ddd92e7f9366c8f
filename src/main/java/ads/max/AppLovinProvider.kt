/*
 * Supplies AppLovin MAX ad objects to the shared ad layer, starts the AppLovin SDK, and sends ad
 * revenue to analytics and attribution services. init hands SDK setup to a one-off background
 * thread. The SDK's completion callback then records success here and in AdManager, re-checks the
 * ad engine and asks AdManager to show a splash ad. trackAC3 and trackAdRevenue are called from
 * outside with data about a shown ad.
 */
package ads.max

import ads.AdEngineManager
import ads.AdManager
import ads.EvlaLinSdk2
import lorveno.AdBusiness
import lorveno.BaseAd
import app.facebook.FbEventTracker
import app.storage.Logger2
import app.storage.MmkvStore
import app.storage.ThinkingTracker
import crypto.StringDecryptor

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.evlaLin.mediation.sdk.enums.SdkInitState

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * AppLovin 广告提供者
 * 提供横幅广告、插屏广告、原生广告、激励视频广告和开屏广告
 */
object AppLovinProvider : AdBusiness() {
    /**
     * This is set only in onSdkInitialized, and nothing here sets it back to false, so it stays
     * true once set.
     */
    private var initSuccess = false // SDK 是否初始化成功

    /** 创建横幅广告实例 */
    override fun createBannerAd(): BaseAd {
        return MaxBanner()
    }

    /**
     * The audio and custom creators all return null, so those formats get no ad object from this
     * provider.
     */
    override fun createAudioBannerAd(): BaseAd? {
        return null
    }

    override fun createAudioIconAd(): BaseAd? {
        return null
    }

    /** 创建插屏广告实例 */
    override fun createInsertAd(): BaseAd {
        return MaxInterstitial()
    }

    /** 创建原生广告实例 */
    override fun createNativeAd(): BaseAd {
        return MaxNative()
    }

    override fun createAudioRewardedBannerAd(): BaseAd? {
        return null
    }

    override fun createAudioRewardedIconAd(): BaseAd? {
        return null
    }

    override fun createCustomAd(): BaseAd? {
        return null
    }

    /** 创建激励视频广告实例 */
    override fun createRewardAd(): BaseAd {
        return MaxRewarded()
    }

    /** 创建开屏广告实例 */
    override fun createSplashAd(): BaseAd? {
        return MaxAppOpen()
    }

    override fun destroy(context: Context) {
    }

    override fun retryAfterNetOk() {}

    /**
     * 初始化 AppLovin SDK
     * 在单独的后台线程中初始化 SDK
     */
    override fun init(activity: Activity, appKey: String) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // Each init call creates its own single-thread executor, which keeps SDK setup off the
        // calling thread. initSdk shuts the executor down once initialization has been started.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            initSdk(appKey, activity, executor)
        }
    }

    /**
     * 检查 SDK 初始化是否成功
     * @return true 如果 SDK 已成功初始化，否则返回 false
     */
    override fun isInitSuccess(): Boolean {
        return initSuccess
    }

    /** 执行 AppLovin SDK 初始化，完成后关闭执行线程 */
    private fun initSdk(appKey: String, activity: Activity, executor: ExecutorService) {

        // 构建 SDK 初始化配置
        val initConfig =
            AppLovinSdkInitializationConfiguration.builder(appKey, activity) // 设置中介提供商
        .apply {
                setMediationProvider(StringDecryptor.decrypt("", ""))
            }.build()

        // 获取 AppLovin SDK 实例并初始化
        val appLovinSdk = AppLovinSdk.getInstance(activity)
        appLovinSdk.settings.setVerboseLogging(EvlaLinSdk2.isOpenLog())
        // Completion arrives through this callback, so initSuccess stays false until
        // onSdkInitialized runs. That can happen after init has already returned.
        appLovinSdk.initialize(initConfig) { onSdkInitialized(it) }
        executor.shutdown()

    }

    /**
     * SDK 初始化完成回调
     * 设置初始化成功状态并通知广告引擎
     */
    private fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {

        // Success is written into AdManager's shared state, and any earlier failure message is
        // cleared, before the engine check and the splash request.
        AdManager.mSdkInitState = SdkInitState.SUCCESS
        AdManager.mSdkInitFailMsg = ""

        ThinkingTracker.trackSdkInit(StringDecryptor.decrypt("", ""), true, 0, "")
        initSuccess = true;
        Logger2.log(StringDecryptor.decrypt("", ""))

        // 检查广告引擎
        AdEngineManager.checkAdEngine()
        AdManager.showSplashAd(StringDecryptor.decrypt("", ""))

    }

    /**
     * 埋点跟踪 - AC3 格式
     * 发送广告收益数据到 Firebase
     */
    fun trackAC3(ad: MaxAd) {
        // A null format prints as the text null in this log line instead of throwing.
        val payload = "${StringDecryptor.decrypt("", "")}${ad.networkName}${StringDecryptor.decrypt("", "")}${ad.adUnitId}${StringDecryptor.decrypt("", "")}${ad.placement}${StringDecryptor.decrypt("", "")}${ad.format?.label}${StringDecryptor.decrypt("", "")}${ad.revenue};"
        Logger2.log(payload)

        // Firebase 事件上报
        val fTracker = Firebase.analytics
        val revenue = ad.revenue
        val firePayload = Bundle().apply {
            putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
            putString(StringDecryptor.decrypt("", ""), ad.networkName)
            putString(StringDecryptor.decrypt("", ""), ad.format.displayName)
            putString(StringDecryptor.decrypt("", ""), ad.adUnitId)
            putDouble(StringDecryptor.decrypt("", ""), revenue)
            putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
        }
        // The same bundle is logged under two event names, so every call produces two Firebase
        // events with identical parameters.
        fTracker.logEvent(StringDecryptor.decrypt("", ""), firePayload)
        fTracker.logEvent(StringDecryptor.decrypt("", ""), firePayload)

        // The raw revenue of this impression is passed on after both Firebase events.
        handlerTROASCache(revenue)
    }

    /**
     * 跟踪广告收益数据
     * 发送到 Adjust 并记录广告展示
     */
    fun trackAdRevenue(
        adId: Int,
        adPlatform: String,
        revenue: Double,
        adSource: String,
        adUnitName: String,
        adPrecision: String
    ) {
        // 按广告 ID 累加计数
        val adValueAccumulator = MmkvStore.getInt("${StringDecryptor.decrypt("", "")}$adId", 0) + 1
        // The key combines a fixed prefix with adId, so each ad ID keeps its own stored count. For
        // example, the first call for ID 5 reads the default 0 and stores 1.
        MmkvStore.putInt("${StringDecryptor.decrypt("", "")}$adId", adValueAccumulator)

        // Adjust 广告收益上报
        val adjustAdRevenue = AdjustAdRevenue(
            StringDecryptor.decrypt("", "")
        )
        val value = revenue
        adjustAdRevenue.setRevenue(value, StringDecryptor.decrypt("", "")) // 设置收益
        // adSource is used both as the Adjust unit and as a partner parameter, while adUnitName
        // fills the placement.
        adjustAdRevenue.setAdRevenueNetwork(adPlatform) // 设置广告网络
        adjustAdRevenue.setAdRevenueUnit(adSource) // 设置广告单元
        adjustAdRevenue.setAdRevenuePlacement(adUnitName) // 设置广告位置
        adjustAdRevenue.addPartnerParameter(
            StringDecryptor.decrypt("", ""), adPrecision
        ) // 广告精度
        adjustAdRevenue.addPartnerParameter(
            StringDecryptor.decrypt("", ""),
            adSource
        ) // 广告源

        Adjust.trackAdRevenue(adjustAdRevenue)
        // The Facebook tracker receives only the ad ID and the revenue, not the network or unit
        // details.
        FbEventTracker.trackAdImpression(adId, revenue)
    }

}
