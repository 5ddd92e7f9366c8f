/*
 * Walks EvlaLinSdk.requestReview through its three outcomes on one activity. Before each call the
 * next review-request error is set, and after each call the main looper is idled.
 */
package app.review

import ads.EvlaLinSdk2
import android.app.Activity
import android.os.Looper
import app.storage.recordingListener
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.google.android.play.core.review.ReviewManagerFactory
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReviewHelperTest {
    private val calls = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() {
        EvlaLinSdk2.mEvlaLinSdkListener = null
    }

    private fun requestReview(error: Exception?) {
        ReviewManagerFactory.nextRequestError = error
        EvlaLinSdk.requestReview(activity)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun reviewFlowOrElseTheStorePageOrElseTheGameIsTold() {
        EvlaLinSdk2.mEvlaLinSdkListener = recordingListener(calls)
        // With no error the in-app review flow runs and no activity is started.
        requestReview(null)
        assertNull(shadowOf(activity).nextStartedActivity)
        // A request error starts an activity whose data URI ends with the app's package name.
        requestReview(RuntimeException("quota"))
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().endsWith(activity.packageName))
        // checkActivities(true) makes a start fail when no activity resolves, so the third error
        // reaches the listener as onReviewTriggerFail only.
        shadowOf(activity.application).checkActivities(true)
        requestReview(RuntimeException("quota"))
        assertEquals(listOf("onReviewTriggerFail()"), calls)
    }
}
