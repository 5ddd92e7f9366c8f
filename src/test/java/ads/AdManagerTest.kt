/*
 * Exercises AdManager, AdEngineManager and AdLifecycleManager under Robolectric with a small SDK
 * config. The tests cover the ad-unit lists built from the config and the show and close of
 * interstitial, rewarded, banner, native, audio and app-open ads. They also cover the rules that
 * refuse a show with an error code, load retries, expiry reloads, requests that wait for a fill,
 * and tROAS logging. setUp installs a proxy as the game's EvlaLinSdkListener that records each
 * callback as name(args), so tests compare the listener traffic to plain strings. startMax routes
 * every unit to AppLovinProvider and waits for fills, and tearDown closes any open ad before
 * resetting the singletons.
 */
package ads

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import app.storage.GsonUtils
import app.storage.MmkvStore
import ads.levelplay.LevelPlayProvider
import ads.max.AppLovinProvider
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import com.evlaLin.mediation.sdk.EvlaLinSdkListener
import com.evlaLin.mediation.sdk.bean.SDKConfig
import com.evlaLin.mediation.sdk.enums.AdBanType
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.BannerPosition
import com.evlaLin.mediation.sdk.enums.NativePosition
import com.evlaLin.mediation.sdk.enums.SdkInitState
import androidx.lifecycle.ProcessLifecycleOwner
import com.evlaLin.mediation.sdk.bean.AdConfigBean
import com.google.firebase.analytics.FirebaseAnalytics
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit
import java.lang.ref.SoftReference
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import lorveno.AdBusinessLookup
import lorveno.DefaultAdBusinessLookup
import lorveno.BaseNativeAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    /**
     * Holds the listener calls in the order they arrive. startMax clears it, so each test sees
     * only the calls its own steps cause.
     */
    private val calls = mutableListOf<String>()
    private lateinit var activity: Activity

    // The ad networks' names in the SDK config are hidden (""): each ad unit names "" as its network.
    private val config = GsonUtils.fromJson(
        """{"ad_config":{"is_appKey":"is-key","max_appKey":"max-key",
        "interIds":[{"ad_pos":"inter-1","ad_type":"","is_low":false},{"ad_pos":"inter-low","ad_type":"","is_low":true}],
        "rewardIds":[{"ad_pos":"reward-1","ad_type":"","is_low":false}],
        "bannerIds":[{"ad_pos":"banner-1","ad_type":"","is_low":false}],
        "splashIds":[{"ad_pos":"splash-1","ad_type":"","is_low":false}],
        "odeeoConfig":{"app_id":"odeeo-app","audio_icon_placement_id":"icon-1"}}}""",
        SDKConfig::class.java
    )

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        MmkvStore.init(app)
        EvlaLinSdk2.mApplication = app
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        EvlaLinSdk2.activityRef = SoftReference(activity)
        EvlaLinSdk2.mEvlaLinSdkListener = Proxy.newProxyInstance(
            EvlaLinSdkListener::class.java.classLoader, arrayOf(EvlaLinSdkListener::class.java)
        ) { _, method, args ->
            calls += method.name + args.orEmpty().joinToString(", ", "(", ")") { "${(it as? AdErrorCode)?.code ?: it}" }
            null
        } as EvlaLinSdkListener
    }

    @After
    fun tearDown() {
        AdManager.mConfigMap.clear()
        AdManager.mBusinessMap.clear()
        // Any full-screen ad a test left open is closed, and its callbacks are drained, before the
        // flags are reset, so a late close cannot change them after the reset.
        AppLovinSdk.closeShownAd(false)
        idle()
        AdManager.mSdkInitState = SdkInitState.NONE
        AdManager.hasAudioPlaying = false
        AdManager.hasFullAdShowing = false
        AdManager.mInterPlayTimeSceneEnable = false
        AppLovinSdk.loadErrorCode = null
        AppLovinSdk.adRevenue = 0.0
        EvlaLinSdk2.mEvlaLinSdkListener = null
        EvlaLinSdk2.mSceneShortCheckMap.clear()
        MmkvStore.clearAll()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls in real time for up to 5 s, draining the looper on each round. The short sleeps give
     * work on other threads time to progress, and the assertion fails the test once the deadline
     * passes.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            assertTrue(System.currentTimeMillis() < end)
            idle()
            Thread.sleep(5)
        }
    }

    /**
     * orEmpty treats a type with no engine list as having no ready ad.
     */
    private fun ready(type: AdType) = AdEngineManager.getAdEngines(type, 9).orEmpty().any { it.isReady }

    private fun engine(type: AdType, adPosition: String) =
        AdEngineManager.getAdEngines(type, 9)!!.single { it.adConfig.adPosition == adPosition }

    /** Starts MAX as the network of every ad unit, as DefaultAdBusinessLookup hands it, and waits for its ads to fill. */
    private fun startMax() {
        AdManager.init(activity, config, object : AdBusinessLookup {
            override fun getAdBusiness(type: String) = AppLovinProvider
        })
        // Loads are checked only after init reports SUCCESS.
        waitFor { AdManager.mSdkInitState == SdkInitState.SUCCESS }
        // Closes, without a reward, any full-screen ad that init may already have shown, so its
        // close does not reach the test.
        AppLovinSdk.closeShownAd(false)
        waitFor { listOf(AdType.INSERT, AdType.REWARD, AdType.BANNER, AdType.SPLASH).all(::ready) }
        calls.clear()
    }

    @Test
    fun initBuildsTheAdUnitListsAndStartsEachNetworkWithItsKey() {
        // Uses DefaultAdBusinessLookup rather than the fixed AppLovin lookup of startMax.
        AdManager.init(activity, config, DefaultAdBusinessLookup())
        // inter-low, marked is_low, is left out of the INSERT list.
        assertEquals(listOf("inter-1"), AdManager.mConfigMap[AdType.INSERT.typeName]!!.map { it.adPosition })
        // The Odeeo icon placement becomes the AUDIO_ICON list.
        assertEquals(listOf("icon-1"), AdManager.mConfigMap[AdType.AUDIO_ICON.typeName]!!.map { it.adPosition })
        // every hidden network name finds DefaultAdBusinessLookup's first network, LevelPlay
        assertSame(LevelPlayProvider.Instance, AdManager.mBusinessMap[""])
        // LevelPlay receives the config's is_appKey.
        assertEquals("is-key", LevelPlayProvider.Instance.mAppKey)
    }

    @Test
    fun interstitialShowsAndClosesWhileOtherFullScreenAdsWait() {
        startMax()
        // The count is read before the show, so the final assertion checks an increase of exactly
        // one.
        val shownToday = MmkvStore.getTimesByKey("", 0)
        AdManager.showInterAd("", true)
        idle()
        // Requested while the interstitial is open, the rewarded show fails at once with 10000002
        // and the interstitial stays open until its own close.
        AdManager.showRewardAd("")
        AppLovinSdk.closeShownAd(false)
        idle()
        assertEquals(listOf("onInterstitialShow()", "onRewardVideoShowFail(, 10000002)", "onInterstitialClose()"), calls)
        assertFalse(AdManager.hasFullAdShowing)
        // the day's shows of the scene, counted under its hidden key
        assertEquals(shownToday + 1, MmkvStore.getTimesByKey("", 0))
    }

    @Test
    fun rewardedVideoHidesTheLoadingDialogAndReportsTheReward() {
        startMax()
        EvlaLinSdk2.showLoadingDialog()
        AdManager.showRewardAd("")
        idle()
        // The loading dialog is dismissed once the rewarded ad shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        AppLovinSdk.closeShownAd(true)
        idle()
        assertEquals(listOf("onRewardVideoShow()", "onRewardVideoClose(, true)"), calls)
    }

    @Test
    fun bannerShowsAtItsPositionAndItsRemovalNamesTheScene() {
        startMax()
        // With the scene's short-check flag set, showBannerAd is refused with 10000013, which is
        // the first recorded call.
        EvlaLinSdk2.mSceneShortCheckMap[""] = true
        AdManager.showBannerAd("", true)
        // a scene the strategy lets through is hidden (""), and a banner shows at no empty scene: start behind the rules
        AdManager.showBannerEngine("main", true, BannerPosition.Top)
        idle()
        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!
        // Exactly one MaxAdView must sit in the content frame.
        val view = (0 until content.childCount).map(content::getChildAt).single { it is MaxAdView }
        // The Top position is laid out as TOP combined with CENTER_HORIZONTAL.
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, (view.layoutParams as FrameLayout.LayoutParams).gravity)
        var hidden = false
        // hideBannerAd reports through its callback whether a banner was removed.
        AdManager.hideBannerAd("main") { hidden = it }
        idle()
        assertEquals(listOf("onBannerShowFail(, 10000013)", "onBannerRemoved(main)"), calls)
        assertTrue(hidden)
        assertEquals("", AdManager.mBannerShowScene)
    }

    @Test
    fun nativeShowsAtItsPositionAndItsRemovalNamesTheScene() {
        // This config has only an is_appKey and one native unit, and its network comes from
        // DefaultAdBusinessLookup rather than being forced as in startMax.
        val nativeConfig = """{"ad_config":{"is_appKey":"is-key","nativeIds":[{"ad_pos":"native-1","ad_type":"","is_low":false}]}}"""
        AdManager.init(activity, GsonUtils.fromJson(nativeConfig, SDKConfig::class.java), DefaultAdBusinessLookup())
        idle()
        // checkAdEngine starts the loads, and five seconds of looper time let the fill arrive.
        AdEngineManager.checkAdEngine()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        // behind the rules, as for the banner
        AdManager.showNativeEngine("main", true, NativePosition.Top)
        idle()
        // The position given to showNativeEngine ends up on the BaseNativeAd that is shown.
        assertEquals(NativePosition.Top, (AdManager.nativeAdEngine!!.adObject as BaseNativeAd).mNativePosition)
        AdManager.hideNative("main")
        idle()
        assertEquals(listOf("onNativeShow(main)", "onNativeRemoved(main)"), calls)
    }

    @Test
    fun rulesStopAShowWithTheirCodes() {
        // With interstitials removed, showInterAd is refused with 10000012.
        EvlaLinSdk2.setRemoveAd(AdBanType.INSERT, true)
        AdManager.showInterAd("", true)
        // This call produces no listener call, since the list holds only two entries.
        AdManager.showInterAd("level_end", false)
        // The rewarded show at level_end is refused with 10000010.
        AdManager.showRewardAd("level_end")
        assertEquals(listOf("onInterstitialShowFail(, 10000012)", "onRewardVideoShowFail(level_end, 10000010)"), calls)
    }

    @Test
    fun audioWaitsForTheAdPlayingAndForSound() {
        val show = { AdManager.showAudioAd("", AdUnit.PlacementType.AudioIconAd, AdPosition.IconPosition.BottomRight, 84, 0, 0) }
        // While another audio ad plays, the show is refused with 10000002.
        AdManager.hasAudioPlaying = true
        show()
        AdManager.hasAudioPlaying = false
        // Both flags are cleared so that only the muted music stream can refuse the second show,
        // which it does with 20000001.
        AdManager.hasFullAdShowing = false
        (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        show()
        assertEquals(listOf("onAudioShowFail(, AudioIconAd, 10000002)", "onAudioShowFail(, AudioIconAd, 20000001)"), calls)
    }

    @Test
    fun appOpenAdShowsOnReturnFromBackground() {
        startMax()
        val owner = ProcessLifecycleOwner.get()
        // Stopping and then starting the process owner stands for a return from the background,
        // which shows the app-open ad.
        AdLifecycleManager.onStop(owner)
        AdLifecycleManager.onStart(owner)
        idle()
        AdLifecycleManager.onStop(owner)
        AdLifecycleManager.isBackground = false
        assertTrue(AdManager.hasFullAdShowing)
    }

    @Test
    fun timedInterstitialShowsOnceTheGameEnablesIt() {
        startMax()
        // Before the game enables timed interstitials, the check shows nothing.
        AdLifecycleManager.checkSceneInterPlayTime("")
        idle()
        assertFalse(AdManager.hasFullAdShowing)
        EvlaLinSdk2.setInterTimeSceneEnable(true)
        AdLifecycleManager.checkSceneInterPlayTime("")
        idle()
        assertTrue(AdManager.hasFullAdShowing)
        AppLovinSdk.closeShownAd(false)
        idle()
        // Closing the ad ends the check.
        assertFalse(AdLifecycleManager.isCheckingSceneInterPlayTime)
        // The timed interstitial reaches the game listener with no calls at all.
        assertEquals(emptyList<String>(), calls)
    }

    @Test
    fun failedLoadIsRetriedAndTheShowTakesTheHighestRevenue() {
        startMax()
        // Loads from here on fail with 204, and every later fill earns 2.0, while the units
        // already filled in startMax keep the revenue they filled with.
        AppLovinSdk.loadErrorCode = 204
        AppLovinSdk.adRevenue = 2.0
        // A second interstitial unit is added to the config, and checkAdEngine builds an engine
        // for it whose first load fails.
        AdManager.mConfigMap[AdType.INSERT.typeName]!!.add(AdConfigBean("", AdType.INSERT, "", "inter-2", false))
        AdEngineManager.checkAdEngine()
        idle()
        val engine = engine(AdType.INSERT, "inter-2")
        assertFalse(engine.isReady)
        AppLovinSdk.loadErrorCode = null
        // Three seconds of looper time let the retry fill inter-2.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(engine.isReady)
        // the cold-start app-open ad has shown 3 s after init meanwhile
        assertTrue(AdManager.hasFullAdShowing)
        AppLovinSdk.closeShownAd(false)
        idle()
        AdManager.showInterAd("")
        idle()
        // The show picks the unit with the highest revenue: inter-1 filled at 0.0 and inter-2 at
        // 2.0, so inter-2 is the ad showing.
        assertTrue(engine.adObject!!.mIsAdShowing)
    }

    @Test
    fun expiredAdIsLoadedAgain() {
        startMax()
        val engine = engine(AdType.INSERT, "inter-1")
        val ad = (engine.adObject as ads.max.MaxInterstitial).ad
        // Setting the load time 31 minutes back puts the ad past its expiry, so checkExpiration
        // reloads the unit.
        engine.loadTimeMillis -= 31 * 60 * 1000L
        AdEngineManager.checkExpiration()
        idle()
        // The reload replaces the underlying MaxInterstitial ad object and leaves the engine
        // ready.
        assertNotSame(ad, (engine.adObject as ads.max.MaxInterstitial).ad)
        assertTrue(engine.isReady)
    }

    @Test
    fun noAdCallsBackOnce() {
        val results = mutableListOf<Any?>()
        // No CUSTOM unit is configured, so the callback receives null exactly once within 2 s.
        AdEngineManager.getAvailableAd(AdType.CUSTOM, 1, { results.add(it) }, false)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(listOf(null), results)
    }

    @Test
    fun waitingShowIsAnsweredOnceThoughItsAdFillsAgain() {
        startMax()
        val engine = engine(AdType.REWARD, "reward-1")
        AppLovinSdk.loadErrorCode = 204
        // The already loaded reward-1 shows, and after its close the reload fails with 204, so the
        // engine is not ready.
        engine.showAd("")
        idle()
        AppLovinSdk.closeShownAd(false)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(engine.isReady)
        val results = mutableListOf<Any?>()
        // This request waits for a REWARD ad to become available.
        AdEngineManager.getAvailableAd(AdType.REWARD, 5, { results.add(it) })
        AppLovinSdk.loadErrorCode = null
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // The retry fills the engine and a second reload fills it again, yet the waiting request
        // is answered only once, with this engine.
        engine.adObject!!.reLoadAd()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertEquals(listOf(engine), results)
    }

    @Test
    fun revenueThresholdLogsOnceCrossed() {
        FirebaseAnalytics.loggedEvents.clear()
        // 0.004 logs nothing, and the second call brings the logged count to exactly one event.
        AppLovinProvider.handlerTROASCache(0.004)
        assertEquals(0, FirebaseAnalytics.loggedEvents.size)
        AppLovinProvider.handlerTROASCache(0.007)
        assertEquals(1, FirebaseAnalytics.loggedEvents.size)
    }
}
