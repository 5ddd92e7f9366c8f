/*
 * Checks that FbEventTracker logs a level win only after the Facebook SDK is initialized and only
 * once per level name, and that it also logs ad revenue events. Teardown resets the SDK flag, the
 * logged events, the logger, the activity reference on EvlaLinSdk2 and the store, because these
 * are shared between tests.
 */
package app.facebook

import ads.EvlaLinSdk2
import android.app.Activity
import app.storage.MmkvStore
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import java.lang.ref.SoftReference
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class FbEventTrackerTest {

    @After
    fun tearDown() {
        FacebookSdk.initialized = false
        AppEventsLogger.loggedEvents.clear()
        EvlaLinSdk2.mFacebookAppEventsLogger = null
        EvlaLinSdk2.activityRef = SoftReference(null)
        MmkvStore.clearAll()
    }

    @Test
    fun levelWinIsLoggedOncePerLevelOnceTheSdkStarted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MmkvStore.init(activity.application)
        MmkvStore.clearAll()
        EvlaLinSdk2.activityRef = SoftReference(activity)
        EvlaLinSdk2.mFacebookAppEventsLogger = AppEventsLogger.newLogger(activity)
        // This win comes before sdkInitialize and is dropped, and of the two later level_5 wins
        // only the first is logged.
        FbEventTracker.trackLevelWin("level_5", 1.0)
        FacebookSdk.sdkInitialize(activity, null)
        FbEventTracker.trackLevelWin("level_5", 1.0)
        FbEventTracker.trackLevelWin("level_5", 1.0)
        FbEventTracker.trackFBTotalAdsRevenue("ads_revenue_total", 0.25)
        assertEquals(listOf("level_5", "ads_revenue_total"), AppEventsLogger.loggedEvents)
    }
}
