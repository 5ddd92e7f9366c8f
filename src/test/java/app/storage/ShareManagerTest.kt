/*
 * Exercises ShareManager.shareMessage for an app target and for Facebook, and reads the results
 * from the recorded listener calls. Setup installs the recording listener on the test activity's
 * application. Teardown removes the listener and marks the Facebook SDK uninitialized, because the
 * Facebook test turns it on.
 */
package app.storage

import ads.EvlaLinSdk2
import android.app.Activity
import android.os.Looper
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.enums.ShareMethod
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.share.Sharer
import com.facebook.share.widget.ShareDialog
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareManagerTest {
    private val calls = mutableListOf<String>()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        EvlaLinSdk2.mApplication = activity.application
        EvlaLinSdk2.mEvlaLinSdkListener = recordingListener(calls)
    }

    @After
    fun tearDown() {
        EvlaLinSdk2.mEvlaLinSdkListener = null
        FacebookSdk.initialized = false
    }

    private fun share(method: ShareMethod) = ShareManager.shareMessage(activity, "Join me", "https://game.test/invite", method)

    @Test
    fun appShareIsReportedWhenTheShareScreenReturns() {
        share(ShareMethod.Type_WhatsApp)
        // An app share starts an activity for result, and passing that request code back through
        // EvlaLinSdk.onActivityResult is what reports success.
        val started = shadowOf(activity).nextStartedActivityForResult
        EvlaLinSdk.onActivityResult(started.requestCode, Activity.RESULT_OK, null)
        assertEquals(listOf("onShareCallBack(true, null)"), calls)
    }

    @Test
    fun facebookShareAnswersThroughItsDialogAndFallsBackOnError() {
        // Four shares give three calls: a failure with an empty message before sdkInitialize, a
        // success once a result is queued, and a failure with a null message. The queued error
        // also falls back to starting an activity for result.
        share(ShareMethod.Type_FaceBook)
        FacebookSdk.sdkInitialize(activity, null)
        ShareDialog.nextResult = Sharer.Result()
        share(ShareMethod.Type_FaceBook)
        share(ShareMethod.Type_FaceBook)
        ShareDialog.nextError = FacebookException("no app")
        share(ShareMethod.Type_FaceBook)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("onShareCallBack(false, )", "onShareCallBack(true, null)", "onShareCallBack(false, null)"), calls)
        assertNotNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
