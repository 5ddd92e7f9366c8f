/*
 * Loads and shows LevelPlay interstitial, rewarded, banner and native ads through AdInstance, and
 * checks LevelPlayProvider's init, retry and ad quality start. setUp registers the LevelPlay
 * business in AdManager.mBusinessMap under the name from StringDecryptor, so AdInstance's load and
 * show calls reach the LevelPlay wrappers. Static hooks on LevelPlay, LevelPlayInterstitialAd and
 * LevelPlayRewardedAd set the next init or load error, the revenue of a loaded ad, and the reward
 * and close of the ad on screen. Outcomes are read from ShowEvents, AdManager's state, the
 * activity's content view and FirebaseAnalytics.loggedEvents. The provider's init flags and
 * AdManager's maps are process-wide, so setUp and tearDown reset them around every test.
 */
package ads.levelplay

import ads.AdEngineManager
import ads.AdManager
import ads.AdType
import ads.EvlaLinSdk2
import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.evlaLin.mediation.R
import com.evlaLin.mediation.sdk.bean.AdConfigBean
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.SdkInitState
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import crypto.StringDecryptor
import lorveno.DefaultAdBusinessLookup
import lorveno.AdEventListener2
import lorveno.AdInstance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.SoftReference
import java.time.Duration

/** The show events of an ad as the game's show callback gets them. */
class ShowEvents : AdEventListener2 {
    /**
     * Entries are "show:id", "fail:id" and "close:id:rewarded", so a test can compare whole
     * sequences; failures drop their code here.
     */
    val log = mutableListOf<String>()
    override fun onAdShow(adId: String) { log += "show:$adId" }
    override fun onAdShowFail(adId: String?, code: AdErrorCode) { log += "fail:$adId" }
    override fun onAdClose(adId: String, rewarded: Boolean) { log += "close:$adId:$rewarded" }
}

@RunWith(RobolectricTestRunner::class)
class LevelPlayProviderTest {
    /** The business name the pool knows LevelPlay by (hidden). */
    private val business = StringDecryptor.decrypt("", "")
    private lateinit var activity: Activity
    private val events = ShowEvents()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        EvlaLinSdk2.activityRef = SoftReference(activity)
        // The lookup must know the business name, or setUp fails on the !! before any test runs.
        AdManager.mBusinessMap[business] = DefaultAdBusinessLookup().getAdBusiness(business)!!
        // With these reset, every test's init starts from scratch with its full retry budget and
        // ad quality not yet started.
        LevelPlayProvider.initialized = false
        LevelPlayProvider.initRetryCount = 0
        LevelPlayProvider.adQualityInitialized = false
        FirebaseAnalytics.loggedEvents.clear()
    }

    @After
    fun tearDown() {
        AdManager.mBusinessMap.clear()
        AdManager.mConfigMap.clear()
        AdManager.mSdkInitState = SdkInitState.NONE
        AdManager.hasFullAdShowing = false
        EvlaLinSdk2.activityRef = SoftReference(null)
        LevelPlay.nextInitError = null
        LevelPlay.nextLoadError = null
        LevelPlay.loadedAdRevenue = 0.0
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun idleFor(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /**
     * The unit string fills both the position and the unit of the config, while the id in show
     * events is the scene passed to showAd.
     */
    private fun instance(type: AdType, unit: String) = AdInstance(AdConfigBean(unit, type, business, unit, false))

    /**
     * Returns the direct children of the activity's content view that are of type T, which is
     * where the banner and native wrappers attach their views.
     */
    private inline fun <reified T> shown() =
        activity.findViewById<ViewGroup>(android.R.id.content)!!.children.filterIsInstance<T>().toList()

    @Test
    fun initSucceedsStartsAdQualityAndBuildsThePoolOfItsUnits() {
        // The native config must be in mConfigMap before init, because a successful init builds
        // the pool's engines from it.
        AdManager.mConfigMap[AdType.NATIVE.typeName] =
            mutableListOf(AdConfigBean("n", AdType.NATIVE, business, "lp_init_native", false))

        LevelPlayProvider.Instance.init(activity, "app_key")
        idle()

        assertEquals(SdkInitState.SUCCESS, AdManager.mSdkInitState)
        assertTrue(LevelPlayProvider.Instance.isInitSuccess())
        assertTrue(LevelPlayProvider.adQualityInitialized)
        val engine = AdEngineManager.getAdEngines(AdType.NATIVE, 100)!!.single { it.adConfig.adPosition == "lp_init_native" }
        assertTrue(engine.adObject is NativeAdWrapper)
    }

    @Test
    fun initGivesUpAfterThreeTriesUntilTheNetworkReturnsAndRetriesAFailure() {
        // Starting at 2 makes this failing try the third one, after which init gives up with FAIL.
        LevelPlayProvider.initRetryCount = 2
        LevelPlay.nextInitError = LevelPlayInitError(508, "init")
        LevelPlayProvider.Instance.init(activity, "app_key")
        idle()
        assertEquals(SdkInitState.FAIL, AdManager.mSdkInitState)
        assertFalse(LevelPlayProvider.Instance.isInitSuccess())

        LevelPlay.nextInitError = LevelPlayInitError(508, "init")
        // retryAfterNetOk starts init again after FAIL and, with an error queued once more, still
        // ends in SUCCESS, so a failed retry is itself retried.
        LevelPlayProvider.Instance.retryAfterNetOk()
        idle()
        assertEquals(SdkInitState.SUCCESS, AdManager.mSdkInitState)
    }

    @Test
    fun interstitialShowsClosesAndReloadsWithItsRevenueTracked() {
        LevelPlayProvider.Instance.init(activity, "app_key")
        idle()
        // The revenue is set before the load, so the shown ad reports 0.25 under revenueKey in a
        // logged Firebase event.
        LevelPlay.loadedAdRevenue = 0.25
        val ad = instance(AdType.INSERT, "lp_inter")
        ad.loadAd()
        idle()
        assertTrue(ad.isReady)

        ad.showAd("s_inter", events)
        idle()
        assertEquals(listOf("show:s_inter"), events.log)
        // hasFullAdShowing is true only while the interstitial is on screen and false again after
        // its close.
        assertTrue(AdManager.hasFullAdShowing)
        val revenueKey = StringDecryptor.decrypt("", "")
        assertTrue(FirebaseAnalytics.loggedEvents.any { it.second?.getDouble(revenueKey) == 0.25 })

        LevelPlayInterstitialAd.closeShown()
        idle()
        assertEquals("close:s_inter:true", events.log.last())
        assertFalse(AdManager.hasFullAdShowing)
        // The close starts a new load, so the same AdInstance is ready again without calling
        // loadAd.
        assertTrue(ad.isReady)
    }

    @Test
    fun rewardedClosesRewardedOnlyAfterItsReward() {
        val ad = instance(AdType.REWARD, "lp_rv")
        ad.loadAd()
        idle()
        ad.showAd("s_rv", events)
        idle()
        // The reward comes before the close, so the close reports rewarded true at once.
        LevelPlayRewardedAd.rewardShown()
        LevelPlayRewardedAd.closeShown()
        idle()
        assertEquals(listOf("show:s_rv", "close:s_rv:true"), events.log)

        ad.showAd("s_rv", events)
        idle()
        LevelPlayRewardedAd.closeShown()
        // Without a reward the close is reported as false only after a delay, so the test advances
        // 300 ms of looper time.
        idleFor(Duration.ofMillis(300))
        assertEquals("close:s_rv:false", events.log.last())
    }

    @Test
    fun failedLoadIsRetriedAfterThreeSeconds() {
        // The load error is used up by the first load, so the retry posted 3 s later succeeds.
        LevelPlay.nextLoadError = LevelPlayAdError("lp_rv_retry", 509, "no fill")
        val ad = instance(AdType.REWARD, "lp_rv_retry")
        ad.loadAd()
        idle()
        assertFalse(ad.isReady)

        idleFor(Duration.ofSeconds(3))
        assertTrue(ad.isReady)
    }

    @Test
    fun rewardedLoadWithoutActivityFailsAndLoadsOnceItIsBack() {
        // With no activity the rewarded load fails; reLoadAd after the activity is back loads it.
        EvlaLinSdk2.activityRef = SoftReference(null)
        val ad = instance(AdType.REWARD, "lp_rv_away")
        ad.loadAd()
        idle()
        EvlaLinSdk2.activityRef = SoftReference(activity)
        ad.reLoadAd()
        idle()
        assertTrue(ad.isReady)
    }

    @Test
    fun bannerShowsInTheContentViewAndHides() {
        val ad = instance(AdType.BANNER, "lp_banner")
        ad.loadAd()
        idle()
        ad.showAd("s_banner", events)
        idle()
        val banner = shown<LevelPlayBannerAdView>().single()
        assertEquals(listOf("show:s_banner"), events.log)

        (ad.adObject as LevelPlayBannerAd).hideBanner()
        idle()
        assertNull(banner.parent)
        assertTrue(events.log.contains("close:s_banner:false"))
    }

    @Test
    fun nativeBindsIntoItsLayoutRefreshesWithTheAppAndHides() {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = lifecycle.observerCount
        val ad = instance(AdType.NATIVE, "lp_native")
        ad.loadAd()
        // A native load registers one observer on the process lifecycle, which the wrapper uses to
        // refresh with the app; 5 s of looper time lets the load finish.
        idleFor(Duration.ofSeconds(5))
        assertTrue(ad.isReady)
        assertEquals(observers + 1, lifecycle.observerCount)

        ad.showAd("s_native", events)
        idle()
        val layout = shown<NativeAdLayout>().single()
        assertNotNull(layout.findViewById<LevelPlayMediaView>(R.id.ad_media))
        assertEquals(listOf("show:s_native"), events.log)
        val wrapper = ad.adObject as NativeAdWrapper
        // The refresh timer exists only while the native ad is shown and is cleared by hideNative.
        assertNotNull(wrapper.countDownTimer)

        wrapper.hideNative(true, null)
        idle()
        assertNull(layout.parent)
        assertNull(wrapper.countDownTimer)
        assertEquals("close:s_native:false", events.log.last())
    }
}
