/*
 * Checks that ConsentManager answers a Boolean callback after each consent-info update. The test
 * sends three requests on one activity and collects the answers in order. Each request runs the
 * main looper to idle, so its asynchronous answer lands before the next request sets a form or
 * update error.
 */
package app.consent

import ads.EvlaLinSdk2
import android.app.Activity
import android.os.Looper
import com.evlaLin.mediation.sdk.bean.WCallback
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {

    @Test
    fun consentUpdateAndFormAnswerWhetherAdsMayBeRequested() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        EvlaLinSdk2.mApplication = activity.application
        val answers = mutableListOf<Boolean>()
        val callback = object : WCallback<Boolean> {
            override fun onCall(result: Boolean) {
                answers += result
            }
        }
        val request = {
            ConsentManager.requestConsentInfoUpdate(activity, callback)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A clean update and form answer true, a form error answers false, and an update error
        // also answers false, which gives one answer per request in order.
        request()
        UserMessagingPlatform.nextFormError = FormError(1, "form")
        request()
        UserMessagingPlatform.nextUpdateError = FormError(2, "offline")
        request()
        assertEquals(listOf(true, false, false), answers)
    }
}
