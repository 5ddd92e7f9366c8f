/*
 * Tests AdMobProvider under Robolectric: MobileAds init filling a configured alternate banner, a
 * banner attaching to the bottom of the content view, reporting its show, logging revenue events
 * and detaching when hidden, and a failed load being retried. setUp registers the provider as
 * network n2 and gives each paid event an ad value. tearDown resets the MobileAds hooks, the
 * provider's initialized flag and the AdManager maps.
 */
package adapter

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.AdEngineManager
import ads.AdManager
import ads.AdType
import ads.EvlaLinSdk2
import ads.max.ShowEvents
import ads.max.idle
import ads.max.idleFor
import ads.max.idleUntil
import com.evlaLin.mediation.sdk.bean.AdConfigBean
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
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
import java.lang.ref.SoftReference

@RunWith(RobolectricTestRunner::class)
class AdMobProviderTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        EvlaLinSdk2.mApplication = activity.application
        EvlaLinSdk2.activityRef = SoftReference(activity)
        AdManager.mBusinessMap["n2"] = AdMobProvider
        // 500,000 micros is 0.5 of the currency unit per paid event.
        MobileAds.adValueMicros = 500_000
        FirebaseAnalytics.loggedEvents.clear()
    }

    @After
    fun tearDown() {
        MobileAds.loadErrorCode = null
        MobileAds.adValueMicros = 0
        // The flag is reset so that each test's init runs from an uninitialized provider.
        AdMobProvider.initialized = false
        AdManager.mBusinessMap.clear()
        AdManager.mConfigMap.clear()
        EvlaLinSdk2.activityRef = SoftReference(null)
    }

    /**
     * Builds a BANNER ad on n2 with the given unit as its position, loads it and drains the
     * looper, so the helper returns after the load callbacks have run.
     */
    private fun banner(unit: String) =
        AdInstance(AdConfigBean("", AdType.BANNER, "n2", unit, false)).apply { loadAd(); idle() }

    @Test
    fun mobileAdsStartFillsTheConfiguredBanner() {
        AdManager.mConfigMap[AdType.BANNER_ALT.typeName] =
            mutableListOf(AdConfigBean("", AdType.BANNER_ALT, "n2", "g-start", false))
        AdMobProvider.init(activity, "")
        // Init completes asynchronously, so the test waits until it reports success.
        idleUntil { AdMobProvider.isInitSuccess() }
        // No explicit load is made, so the ready engine shows that init itself loads the
        // configured units.
        assertTrue(AdEngineManager.getAdEngines(AdType.BANNER_ALT, 99)!!.single { it.adConfig.adPosition == "g-start" }.isReady)
    }

    @Test
    fun bannerShowsAtBottomPaysAndHides() {
        val events = ShowEvents()
        val banner = banner("g-banner")
        banner.showAd("s1", events); idle()
        val ad = banner.adObject as AdMobBanner
        val view = ad.adView!!
        assertSame(activity.findViewById<ViewGroup>(android.R.id.content), view.parent)
        // The banner is added to the android.R.id.content frame with BOTTOM gravity.
        assertEquals(Gravity.BOTTOM, (view.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(listOf("show:s1"), events.log)
        assertEquals(11, FirebaseAnalytics.loggedEvents.size) // revenue event + ten tROAS buckets
        ad.hideBanner(); idle()
        assertNull(view.parent)
        // Hiding detaches the view and reports the close with false.
        assertEquals("close:s1:false", events.log[1])
    }

    @Test
    fun failedBannerLoadIsRetried() {
        // Error code 3 makes the first load fail, so the banner starts out not ready.
        MobileAds.loadErrorCode = 3
        val banner = banner("g-retry")
        assertFalse(banner.isReady)
        MobileAds.loadErrorCode = null
        // Three seconds of looper time are enough for the delayed retry to run and fill now that
        // the error is cleared.
        idleFor(3_000)
        assertTrue(banner.isReady)
    }
}
