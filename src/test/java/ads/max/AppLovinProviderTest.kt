/*
 * Loads and shows MAX interstitial, rewarded, app open and banner ads through AdInstance, with
 * AppLovinProvider registered under business "n1". Static fields on AppLovinSdk set the next load
 * error code and the revenue of each ad, and closeShownAd closes the ad on screen with or without
 * its reward. Outcomes are read from ShowEvents, AdManager state, the activity's content view and
 * the count of FirebaseAnalytics.loggedEvents. ShowEvents and the idle helpers are top-level in
 * package ads.max, so MaxNativeTest uses them too.
 */
package ads.max

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.AdEngineManager
import ads.AdManager
import ads.AdType
import ads.EvlaLinSdk2
import com.applovin.sdk.AppLovinSdk
import com.evlaLin.mediation.sdk.bean.AdConfigBean
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.BannerPosition
import com.evlaLin.mediation.sdk.enums.SdkInitState
import com.google.firebase.analytics.FirebaseAnalytics
import lorveno.AdEventListener2
import lorveno.AdInstance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.SoftReference
import java.time.Duration

/** Records what the game's show callback hears. */
class ShowEvents : AdEventListener2 {
    val log = mutableListOf<String>()
    override fun onAdShow(adId: String) { log += "show:$adId" }
    /**
     * Unlike the LevelPlay recorder, failures here keep their error code, so tests can check it.
     */
    override fun onAdShowFail(adId: String?, code: AdErrorCode) { log += "fail:$adId:${code.code}" }
    override fun onAdClose(adId: String, rewarded: Boolean) { log += "close:$adId:$rewarded" }
}

/**
 * idle runs only tasks already due; idleFor also moves the looper clock forward, which delayed
 * retries and timers need.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Idles the main looper until [done] holds, for work started on other threads. */
fun idleUntil(timeoutMillis: Long = 5000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!done() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(20) }
    idle()
}

@RunWith(RobolectricTestRunner::class)
class AppLovinProviderTest {
    private lateinit var activity: Activity
    private val events = ShowEvents()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        EvlaLinSdk2.mApplication = activity.application
        EvlaLinSdk2.activityRef = SoftReference(activity)
        AdManager.mBusinessMap["n1"] = AppLovinProvider
        // Every shown ad then reports a revenue of 0.5, which is what produces the Firebase events
        // counted below.
        AppLovinSdk.adRevenue = 0.5
        FirebaseAnalytics.loggedEvents.clear()
    }

    @After
    fun tearDown() {
        AppLovinSdk.loadErrorCode = null
        AppLovinSdk.adRevenue = 0.0
        AdManager.mBusinessMap.clear()
        AdManager.mConfigMap.clear()
        AdManager.mSdkInitState = SdkInitState.NONE
        AdManager.hasFullAdShowing = false
        EvlaLinSdk2.activityRef = SoftReference(null)
    }

    /**
     * The AdInstance is loaded and the looper idled once, so a load without an error is ready on
     * return.
     */
    private fun loaded(type: AdType, unit: String) =
        AdInstance(AdConfigBean("", type, "n1", unit, false)).apply { loadAd(); idle() }

    @Test
    fun sdkStartFillsTheConfiguredAds() {
        // The config must be in place before init, because a successful init creates and loads an
        // engine for each configured ad.
        AdManager.mConfigMap[AdType.BANNER_ALT.typeName] =
            mutableListOf(AdConfigBean("", AdType.BANNER_ALT, "n1", "u-start", false))
        AppLovinProvider.init(activity, "key")
        // The SDK start finishes off the main thread, so the test polls with real sleeps instead
        // of a single idle.
        idleUntil { AppLovinProvider.isInitSuccess() }
        assertEquals(SdkInitState.SUCCESS, AdManager.mSdkInitState)
        assertTrue(AdEngineManager.getAdEngines(AdType.BANNER_ALT, 99)!!.single { it.adConfig.adPosition == "u-start" }.isReady)
        // Called only to show that opening the debugger after a successful start does not throw.
        EvlaLinSdk2.showMediationDebugger()
    }

    @Test
    fun interstitialShowsPaysAndReloadsAfterClose() {
        val inter = loaded(AdType.INSERT, "u-inter")
        inter.showAd("s1", events); idle()
        assertEquals(listOf("show:s1"), events.log)
        assertTrue(AdManager.hasFullAdShowing)
        assertEquals(12, FirebaseAnalytics.loggedEvents.size) // two revenue events + ten tROAS buckets
        // An interstitial close reports rewarded true whatever the argument says.
        AppLovinSdk.closeShownAd(false); idle()
        assertEquals(listOf("show:s1", "close:s1:true"), events.log)
        assertTrue(inter.isReady)
    }

    @Test
    fun rewardedCloseTellsWhetherTheRewardWasEarned() {
        val rewarded = loaded(AdType.REWARD, "u-rv")
        rewarded.showAd("s1", events); idle()
        // A rewarded ad closed with its reward reports true at once; the second one, closed
        // without it, is reported false only after 300 ms of looper time.
        AppLovinSdk.closeShownAd(true); idle()
        rewarded.showAd("s2", events); idle()
        AppLovinSdk.closeShownAd(false); idle()
        assertEquals(listOf("show:s1", "close:s1:true", "show:s2"), events.log)
        idleFor(300)
        assertEquals("close:s2:false", events.log.last())
    }

    @Test
    fun appOpenShowsAndCloses() {
        val appOpen = loaded(AdType.SPLASH, "u-open")
        appOpen.showAd("s1", events); idle()
        AppLovinSdk.closeShownAd(false); idle()
        assertEquals(listOf("show:s1", "close:s1:true"), events.log)
    }

    @Test
    fun bannerShowsAtTopPaysAndHides() {
        val banner = loaded(AdType.BANNER, "u-banner")
        val ad = banner.adObject as MaxBanner
        ad.mBannerPosition = BannerPosition.Top
        banner.showAd("s1", events); idle()
        val view = ad.adView!!
        assertSame(activity.findViewById<ViewGroup>(android.R.id.content), view.parent)
        // The Top position puts the banner at the top of the content view, centred horizontally.
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, (view.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(12, FirebaseAnalytics.loggedEvents.size)
        ad.hideBanner(); idle()
        assertNull(view.parent)
        // the banner loads again and shows itself at its scene: the removed ad is not reported again
        assertEquals(listOf("close:s1:false"), events.log)
        // Each show logs 12 Firebase events, so the reload and its own show bring the count from
        // 12 to 24.
        assertEquals(24, FirebaseAnalytics.loggedEvents.size)
    }

    @Test
    fun failedLoadsAreRetriedWithBackoff() {
        // With no activity the first load fails and schedules a retry; the error code 204 then
        // keeps failing the retries over 3 s, and once it is cleared a retry within the next 9 s
        // loads the ad.
        EvlaLinSdk2.activityRef = SoftReference(null)
        val rewarded = loaded(AdType.REWARD, "u-retry")
        EvlaLinSdk2.activityRef = SoftReference(activity)
        AppLovinSdk.loadErrorCode = 204
        idleFor(3_000)
        assertFalse(rewarded.isReady)
        AppLovinSdk.loadErrorCode = null
        idleFor(9_000)
        assertTrue(rewarded.isReady)
    }

    @Test
    fun showOfAnAdNotReadyFails() {
        AppLovinSdk.loadErrorCode = 204
        val inter = loaded(AdType.INSERT, "u-none")
        val native = loaded(AdType.NATIVE, "u-none2")
        inter.showAd("s1", events)
        native.showAd("s2", events); idle()
        // Neither ad loaded, so each show fails at once with code 10000003 under its scene.
        assertEquals(listOf("fail:s1:10000003", "fail:s2:10000003"), events.log)
    }
}
