/*
 * Central entry point for showing and hiding ads. init turns the SDK config into per-type ad unit
 * lists and starts the needed networks. Each show method runs checkShowRule on the UI thread
 * before asking AdEngineManager for a ready instance. A failure reaches the game listener
 * depending on the notify flag or the ad kind, and it is always recorded through trackShowFail.
 * The object also holds state shared with the networks and listeners, such as hasFullAdShowing,
 * hasAudioPlaying and the scenes of the banner and native ad on screen, which the hide calls
 * compare against.
 */
package ads

import ad.audio.OdeeoProvider
import adapter.AdMobProvider
import ads.levelplay.LevelPlayProvider
import ads.max.AppLovinProvider
import android.app.Activity
import android.content.Context
import android.media.AudioManager
import app.storage.MmkvStore
import app.storage.ScreenUtil
import app.storage.ThinkingTracker
import app.storage.ThreadUtils
import billing.AdStrategyManager
import com.evlaLin.mediation.sdk.bean.AdConfigBean
import com.evlaLin.mediation.sdk.bean.SDKConfig
import com.evlaLin.mediation.sdk.bean.Strategy
import com.evlaLin.mediation.sdk.enums.AdBanType
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.BannerPosition
import com.evlaLin.mediation.sdk.enums.NativePosition
import com.evlaLin.mediation.sdk.enums.SdkInitState
import crypto.StringDecryptor
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lorveno.AdBusiness
import lorveno.AdBusinessLookup
import lorveno.AdInstance
import lorveno.BannerAd
import lorveno.BaseNativeAd
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Shows and hides the ads of every kind, and holds the ad state shared by the ad networks.
 */
object AdManager {

    /** Start-up state of the ad networks. */
    var mSdkInitState: SdkInitState = SdkInitState.NONE

    /** Message of the ad networks' start-up failure. */
    var mSdkInitFailMsg: String = ""

    /** Scene of the banner on screen; empty when none is. */
    var mBannerShowScene: String = ""

    /** Scene of the native ad on screen; empty when none is. */
    var mNativeShowScene: String = ""

    /** Whether the timed interstitial of the game scene may show (set by the game). */
    var mInterPlayTimeSceneEnable: Boolean = false

    /** Whether a full-screen ad is on screen. */
    var hasFullAdShowing: Boolean = false

    /** Whether an audio ad is playing. */
    var hasAudioPlaying: Boolean = false

    /** Whether the banner on screen is hidden and shown again every 3 minutes. */
    var bannerSplitEnabled: Boolean = false

    /** Ad networks by their name in the SDK config. */
    val mBusinessMap: MutableMap<String, AdBusiness> = mutableMapOf()

    /** Configured ad units by [AdType.getTypeName]. */
    val mConfigMap: MutableMap<String, MutableList<AdConfigBean>> = mutableMapOf()

    /** Instance of the native ad last shown. */
    var nativeAdEngine: AdInstance? = null

    /** Position of the audio ad to show, by [AdType.getTypeName]. */
    val audioPosMap: MutableMap<String, AdPosition> = mutableMapOf()

    /** Horizontal offset of the audio icon ad to show. */
    var audioXOffset: Int = 0

    /** Vertical offset of the audio icon ad to show. */
    var audioYOffset: Int = 0

    /** Size of the audio icon ad to show. */
    var audioSize: Int = 0

    /** Time in milliseconds when a collapsible banner was last shown. */
    var lastShowCollapsibleBannerMills: Long = 0L

    /** Instance of the banner on screen. */
    private var mBannerAdEngine: AdInstance? = null

    /** Whether ads of [type] cover the whole screen. */
    fun isFullAdType(type: AdType): Boolean {
        // Banner, native and audio ads are not full-screen, so hasFullAdShowing in checkShowRule
        // stops only these three types.
        return type == AdType.INSERT || type == AdType.REWARD || type == AdType.SPLASH
    }

    /** Starts the ad networks of [sdkConfig], found with [adBusinessLookup], and builds the ad unit lists. */
    fun init(activity: Activity, sdkConfig: SDKConfig, adBusinessLookup: AdBusinessLookup) {
        val adConfig = sdkConfig.ad_config
        // Only units whose is_low matches the user's low-ad-unit flag are kept. A user gets either
        // the low or the regular set for each type, never both.
        val lowAdUnit = AdStrategyManager.isUserLowAdUnit()
        val posLists = mapOf(
            AdType.BANNER to adConfig.bannerIds,
            AdType.INSERT to adConfig.interIds,
            AdType.NATIVE to adConfig.nativeIds,
            AdType.REWARD to adConfig.rewardIds,
            AdType.SPLASH to adConfig.splashIds
        )
        for ((type, posList) in posLists) {
            // A null list for a type is skipped. Units are added in config order, so mConfigMap
            // keeps that order per type.
            posList?.filter { it.is_low == lowAdUnit }?.forEach { addAdConfig(type, it.ad_type, it.ad_pos, it.is_low) }
        }
        adConfig.odeeoConfig?.let { odeeo ->
            val audioIds = mapOf(
                AdType.AUDIO_BANNER to odeeo.audio_banner_placement_id,
                AdType.AUDIO_ICON to odeeo.audio_icon_placement_id,
                AdType.AUDIO_REWARDED_BANNER to odeeo.audio_rewarded_banner_placement_id,
                AdType.AUDIO_REWARDED_ICON to odeeo.audio_rewarded_icon_placement_id
            )
            for ((type, id) in audioIds) {
                // Audio placements are added with isLow false and are not filtered by the user's
                // flag. A null or blank id leaves that audio type without a unit.
                if (!id.isNullOrBlank()) addAdConfig(type, StringDecryptor.decrypt("", ""), id, false)
            }
        }
        val sdkType = AdStrategyManager.sdkType
        // Each distinct network named by any configured unit is started once, however many units
        // share it.
        for (name in mConfigMap.values.flatten().map { it.business }.toSet()) {
            val business = adBusinessLookup.getAdBusiness(name) ?: continue
            // Of AppLovinProvider and LevelPlayProvider, only the one whose name equals
            // AdStrategyManager.sdkType is started and put in mBusinessMap. A name the lookup does
            // not know is skipped.
            if (name != sdkType && (business == AppLovinProvider || business is LevelPlayProvider)) continue
            mBusinessMap[name] = business
            // Each network gets its own key: max_appKey, the Odeeo app_id (empty when absent),
            // admob_application_id, or is_appKey for all others.
            business.init(
                activity, when (business) {
                    AppLovinProvider -> adConfig.max_appKey
                    OdeeoProvider -> adConfig.odeeoConfig?.app_id.orEmpty()
                    AdMobProvider -> adConfig.admob_application_id
                    else -> adConfig.is_appKey
                }
            )
        }
        // The splash launch, the banner hide loop and the periodic scene timer each get their own
        // coroutine in one Main scope, started after the networks.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { SplashAdLauncher(StringDecryptor.decrypt("", ""))() }
        scope.launch { BannerHideLoop.run(this) }
        scope.launch { PeriodicSceneTimerTask()(this) }
    }

    private fun addAdConfig(type: AdType, business: String, adPosition: String, isLow: Boolean) {
        // Creates the list for a type on first use. A repeated id is appended again, not merged.
        mConfigMap.getOrPut(type.typeName) { mutableListOf() }
            .add(AdConfigBean(type.typeName, type, business, adPosition, isLow))
    }

    /** Shows a banner at [scene] and [position]; the game is told of the result when [notify] is set. */
    fun showBannerAd(scene: String, notify: Boolean, position: BannerPosition = BannerPosition.Bottom) {
        ThreadUtils.runOnUIThread {
            var failCode = checkShowRule(scene, AdType.BANNER, AdBanType.BANNER)
            // The short-device check runs only after the other rules pass, and only for scenes
            // flagged in mSceneShortCheckMap.
            if (failCode == null && EvlaLinSdk2.mSceneShortCheckMap[scene] == true &&
                ScreenUtil.isShortDevice(EvlaLinSdk2.activityRef.get())
            ) {
                failCode = AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_SHORT_DEVICE)
            }
            if (failCode == null) {
                showBannerEngine(scene, notify, position)
            } else {
                // The game listener hears of the failure only when notify is set, but the failure
                // is tracked either way.
                if (notify) EvlaLinSdk2.mEvlaLinSdkListener?.onBannerShowFail(scene, failCode)
                trackShowFail(scene, AdType.BANNER, failCode)
            }
        }
    }

    /** Shows a banner at [scene] and [position] once the rules of [showBannerAd] have passed. */
    internal fun showBannerEngine(scene: String, notify: Boolean, position: BannerPosition) {
        // Only the first of at most one banner instance is tried. If it is missing or is not a
        // BannerAd, the failure code follows the network start-up state and checkAdFill is called
        // for banners.
        val engine = AdEngineManager.getAdEngines(AdType.BANNER, 1)?.firstOrNull()
        val banner = engine?.adObject as? BannerAd
        if (banner == null) {
            val failCode = noAdCode()
            if (notify) EvlaLinSdk2.mEvlaLinSdkListener?.onBannerShowFail(scene, failCode)
            trackShowFail(scene, AdType.BANNER, failCode)
            AdEngineManager.checkAdFill(AdType.BANNER.typeName)
            return
        }
        banner.mBannerPosition = position
        // The engine and scene are recorded before showAd, so hideBannerAd can find this banner
        // and match it by scene.
        mBannerAdEngine = engine
        mBannerShowScene = scene
        engine.showAd(scene, BannerAdForwarder(notify))
    }

    /** Hides the banner shown at [scene], then calls [callback] with true. */
    fun hideBannerAd(scene: String, callback: ((Boolean) -> Any?)? = null) {
        ThreadUtils.runOnUIThread {
            val banner = mBannerAdEngine?.adObject as? BannerAd
            // A hide for another scene leaves the current banner in place, so one scene cannot
            // take down another scene's banner.
            if (banner != null && banner.mAdScene == scene) {
                banner.hideBanner()
                banner.mAdScene = ""
                mBannerAdEngine = null
                mBannerShowScene = ""
            }
            // The callback is posted to the main handler and gets true whether or not a banner was
            // hidden.
            ThreadUtils.mainHandler.post { callback?.invoke(true) }
        }
    }

    /** Shows an interstitial at [scene]; the game is told of the result when [notify] is set. */
    fun showInterAd(scene: String, notify: Boolean = false) {
        ThreadUtils.runOnUIThread {
            val failCode = checkShowRule(scene, AdType.INSERT, AdBanType.INSERT)
            if (failCode == null) {
                AdEngineManager.getAvailableAd(AdType.INSERT, 0, InterstitialShowHandler(scene, notify))
            } else {
                if (notify) EvlaLinSdk2.mEvlaLinSdkListener?.onInterstitialShowFail(scene, failCode)
                trackShowFail(scene, AdType.INSERT, failCode)
                // A refused show of the scene compared here also clears
                // AdLifecycleManager.isCheckingSceneInterPlayTime. Other scenes leave it as it is.
                if (scene == StringDecryptor.decrypt("", "")) {
                    AdLifecycleManager.isCheckingSceneInterPlayTime = false
                }
            }
        }
    }

    /** Shows a rewarded video at [scene]. */
    fun showRewardAd(scene: String) {
        ThreadUtils.runOnUIThread {
            val failCode = checkShowRule(scene, AdType.REWARD, AdBanType.REWARD)
            if (failCode == null) {
                AdEngineManager.getAvailableAd(AdType.REWARD, 10, RewardVideoShowAction(scene))
            } else {
                // Rewarded failures always reach the game listener, with no notify switch. The
                // loading dialog is hidden as well.
                EvlaLinSdk2.mEvlaLinSdkListener?.onRewardVideoShowFail(scene, failCode)
                trackShowFail(scene, AdType.REWARD, failCode)
                EvlaLinSdk2.hideLoadingDialog()
            }
        }
    }

    /** Shows a native ad at [scene] and [position]; the game is told of the result when [notify] is set. */
    fun showNative(scene: String, notify: Boolean = false, position: NativePosition = NativePosition.Bottom) {
        ThreadUtils.runOnUIThread {
            val failCode = checkShowRule(scene, AdType.NATIVE, AdBanType.NATIVE)
            if (failCode == null) {
                showNativeEngine(scene, notify, position)
            } else {
                if (notify) EvlaLinSdk2.mEvlaLinSdkListener?.onNativeShowFail(scene, failCode)
                trackShowFail(scene, AdType.NATIVE, failCode)
            }
        }
    }

    /** Shows a native ad at [scene] and [position] once the rules of [showNative] have passed. */
    internal fun showNativeEngine(scene: String, notify: Boolean, position: NativePosition) {
        // The position is handed to NativeAdShowAction inside a Ref.ObjectRef holder rather than
        // as a plain value.
        val positionRef = Ref.ObjectRef<NativePosition>()
        positionRef.element = position
        AdEngineManager.getAvailableAd(AdType.NATIVE, 0, NativeAdShowAction(positionRef, scene, notify))
        // The scene is recorded after getAvailableAd returns, without checking whether an instance
        // was found.
        mNativeShowScene = scene
    }

    /** Hides the native ad shown at [scene]. */
    fun hideNative(scene: String) {
        ThreadUtils.runOnUIThread {
            val nativeAd = nativeAdEngine?.adObject as? BaseNativeAd
            // Only the native ad shown at the same scene is hidden. nativeAdEngine itself stays
            // set.
            if (nativeAd != null && nativeAd.mAdScene == scene) {
                nativeAd.hideNative(true, null)
                nativeAd.mAdScene = ""
                mNativeShowScene = ""
            }
        }
    }

    /** Shows an app-open ad at [scene]. */
    fun showSplashAd(scene: String, notify: Boolean = false) {
        ThreadUtils.runOnUIThread {
            val failCode = checkShowRule(scene, AdType.SPLASH, AdBanType.SPLASH)
            if (failCode == null) {
                AdEngineManager.getAvailableAd(AdType.SPLASH, 0, SplashShowHandler(scene))
            } else {
                // Splash failures are only tracked. The game listener is never told of them.
                trackShowFail(scene, AdType.SPLASH, failCode)
            }
        }
    }

    /** Shows an audio ad of [placementType] at [scene], placed at [position] with [size] and offsets. */
    fun showAudioAd(
        scene: String,
        placementType: AdUnit.PlacementType,
        position: AdPosition,
        size: Int,
        xOffset: Int,
        yOffset: Int
    ) {
        ThreadUtils.runOnUIThread {
            // The placement type picks the AdType, so each audio kind is checked against its own
            // scene rules and unit list.
            val type = OdeeoProvider.getAdType(placementType)
            val audioManager = EvlaLinSdk2.mApplication.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            var failCode = checkShowRule(scene, type, AdBanType.AUDIO)
            // Besides the scene rules, an audio ad is refused while a full-screen ad is showing or
            // another audio ad plays. Both cases give the full-ad-showing code.
            if (failCode == null && (hasFullAdShowing || hasAudioPlaying)) {
                failCode = AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_FULL_AD_SHOWING)
            }
            // A music stream volume of 0 gives the volume-none code. Any other level passes.
            if (failCode == null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                failCode = AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_VOLUME_NONE)
            }
            if (failCode != null) {
                EvlaLinSdk2.mEvlaLinSdkListener?.onAudioShowFail(scene, placementType, failCode)
                trackShowFail(scene, type, failCode)
                return@runOnUIThread
            }
            // Placement and size go into the shared fields before an instance is requested, and
            // each call overwrites the values of the last one.
            audioPosMap[type.typeName] = position
            audioSize = size
            audioXOffset = xOffset
            audioYOffset = yOffset
            AdEngineManager.getAvailableAd(type, 0, { instance ->
                if (instance != null) {
                    // The audio listeners set hasAudioPlaying when the ad starts and clear it on
                    // close, which the check above relies on.
                    instance.showAd(scene, AudioAdForwarder(placementType))
                } else {
                    // With no instance, the failure code follows the network start-up state, and
                    // checkAdFill is called for this audio type.
                    val noAdCode = noAdCode()
                    EvlaLinSdk2.mEvlaLinSdkListener?.onAudioShowFail(scene, placementType, noAdCode)
                    trackShowFail(scene, type, noAdCode)
                    AdEngineManager.checkAdFill(type.typeName)
                }
                true
            })
        }
    }

    /** The first rule of the remove-ad flags, [scene]'s strategy and the screen that stops a show of [type], or null. */
    private fun checkShowRule(scene: String, type: AdType, banType: AdBanType): AdErrorCode? {
        // Rules run in a fixed order, and the first failing rule decides the code, so the
        // remove-ad flag outranks every strategy rule.
        if (EvlaLinSdk2.isRemoveAd(banType)) return AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_REMOVE_AD)
        // The scene's own config wins over the scene default. With neither, the show fails with
        // the no-config code.
        val strategy = AdStrategyManager.getAdSceneConfig(scene)
            ?: AdStrategyManager.getAdSceneDefaultConfig(scene)
            ?: return AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_NO_CONFIG)
        if (strategy.ad_status == 0) return AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_CONFIG_SWITCH_OFF)
        // hasFullAdShowing only stops full-screen types. Banners, native ads and audio ads pass
        // this rule.
        if (isFullAdType(type) && hasFullAdShowing) return AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_FULL_AD_SHOWING)
        val level = AdLifecycleManager.mCurLevel
        if (level < strategy.condInt(StringDecryptor.decrypt("", ""), 0)) return AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_CONFIG_LEVEL)
        // Counts whole seconds since the level action time: 45,900 ms gives 45, which fails a
        // minimum of 60.
        val actionSec = (System.currentTimeMillis() - AdLifecycleManager.mUserLevelActionMills) / 1000
        if (actionSec < strategy.condInt(StringDecryptor.decrypt("", ""), 0)) return AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_CONFIG_PLAY_TIME)
        val lastPlaySec = MmkvStore.getLong(StringDecryptor.decrypt("", "") + scene, 0L)
        // With no stored last-play time, the stored 0 makes the gap the current epoch seconds, so
        // the rule passes. A last play at 1,000 s with now at 1,030 s gives 30, which fails an
        // interval of 60.
        if (System.currentTimeMillis() / 1000 - lastPlaySec < strategy.condInt(StringDecryptor.decrypt("", ""), 0)) {
            return AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_CONFIG_IMPRESSION_INTERVAL)
        }
        val lastPlayLevel = MmkvStore.getInt(StringDecryptor.decrypt("", "") + scene, 0)
        val diffLevel = abs(level - lastPlayLevel)
        // The level gap applies only once a level has been stored and differs from the current
        // one. Last level 10 and current 12 give 2, which fails a setting of 3, while an equal
        // level passes.
        if (lastPlayLevel != 0 && diffLevel != 0 && diffLevel <= strategy.condInt(StringDecryptor.decrypt("", ""), 0)) {
            return AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_CONFIG_LEVEL_INTERVAL)
        }
        val dayCount = MmkvStore.getTimesByKey(StringDecryptor.decrypt("", "") + scene, 0)
        // The daily limit defaults to 9999 when the setting is missing or unreadable.
        if (dayCount >= strategy.condInt(StringDecryptor.decrypt("", ""), 9999)) return AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_CONFIG_DAILY_LIMIT)
        val timesKey = StringDecryptor.decrypt("", "") + scene
        // The call counter is raised and saved on every call that gets this far, even when the
        // rule below then fails.
        val times = MmkvStore.getInt(timesKey, 0) + 1
        MmkvStore.putInt(timesKey, times)
        // With a setting of 3, the first two calls fail and the third passes. The counter is not
        // reset here, so later calls keep passing.
        if (times < strategy.condInt(StringDecryptor.decrypt("", ""), 0)) return AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_CONFIG_TIMES_INTERVAL)
        return null
    }

    private fun Strategy.condInt(key: String, default: Int): Int {
        // A numeric value is truncated to Int, so 2.9 gives 2. A string is parsed, with the
        // default for bad text, and a missing or other value gives the default.
        return when (val value = ad_cond[key]) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull() ?: default
            else -> default
        }
    }

    /** The show failure of a missing ad, by the start-up state of the ad networks. */
    private fun noAdCode(): AdErrorCode {
        // Picks the code by start-up state: SDK not started, SDK start failed, or started with no
        // ad ready.
        return when (mSdkInitState) {
            SdkInitState.NONE -> AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_NOT_INIT)
            // The failure message is a format template, filled with the stored start-up failure
            // message.
            SdkInitState.FAIL -> AdErrorCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_INIT_FAIL, AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_INIT_FAIL).message.format(mSdkInitFailMsg))
            SdkInitState.SUCCESS -> AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_NOT_READY)
        }
    }

    private fun trackShowFail(scene: String, type: AdType, code: AdErrorCode) {
        // Every refused or empty show goes to ThinkingTracker with the ad type name and the code's
        // number and message.
        ThinkingTracker.trackSdkAdShowFail(scene, type.typeName, code.code, code.message)
    }
}
