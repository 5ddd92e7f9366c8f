/*
 * Drives FbLoginManager's login and user-info paths and reads the results from the recorded
 * listener calls and from EvlaLinSdk.getFaceBookInfo. Setup installs a recording listener and
 * empties MmkvStore. Teardown removes the listener, marks the Facebook SDK uninitialized and drops
 * any queued Graph responses, so each test starts with none.
 */
package app.facebook

import ads.EvlaLinSdk2
import android.app.Activity
import android.os.Looper
import app.storage.MmkvStore
import app.storage.recordingListener
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.FaceBookInfo
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.FacebookRequestError
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FbLoginManagerTest {
    private val calls = mutableListOf<String>()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        EvlaLinSdk2.mApplication = activity.application
        EvlaLinSdk2.mEvlaLinSdkListener = recordingListener(calls)
        MmkvStore.init(activity.application)
        MmkvStore.clearAll()
    }

    @After
    fun tearDown() {
        EvlaLinSdk2.mEvlaLinSdkListener = null
        FacebookSdk.initialized = false
        GraphRequest.nextResponses.clear()
        MmkvStore.clearAll()
    }

    @Test
    fun loginCancelAndErrorsReachTheGame() {
        // Before sdkInitialize, login reports onFbError with no message. After it, a plain login
        // ends as onFbCancel, and a queued FacebookException passes its message through as
        // onFbError(denied).
        FbLoginManager.loginFaceBook(activity)
        FacebookSdk.sdkInitialize(activity, null)
        FbLoginManager.loginFaceBook(activity)
        LoginManager.nextError = FacebookException("denied")
        FbLoginManager.loginFaceBook(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("onFbError()", "onFbCancel()", "onFbError(denied)"), calls)
    }

    @Test
    fun userInfoIsStoredForTheGameOnceTheAvatarRequestEnds() {
        val info = FaceBookInfo("10001", "Ann", "https://graph.test/10001/small.jpg")
        // Sends one avatar Graph request whose callback, UserInfoCallback wrapping
        // UserInfoListener, handles the queued response, then idles the looper so the answer
        // arrives.
        val avatarRequest = {
            GraphRequest(AccessToken("token"), "/10001", null, HttpMethod.GET, UserInfoCallback(UserInfoListener(info))).executeAsync()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A response that carries a request error leaves nothing stored, and an empty successful
        // response stores the given info unchanged, picture URL included.
        GraphRequest.nextResponses.add(GraphResponse(null, FacebookRequestError("expired")))
        avatarRequest()
        assertNull(EvlaLinSdk.getFaceBookInfo())
        GraphRequest.nextResponses.add(GraphResponse(JSONObject(), null))
        avatarRequest()
        assertEquals(info, EvlaLinSdk.getFaceBookInfo())
    }

    @Test
    fun profileWithoutPictureIsStoredWithNoAvatar() {
        // the profile's field names are hidden (""): the profile names its id under ""
        GraphRequest.nextResponses.add(GraphResponse(JSONObject(mapOf("" to "10002")), null))
        // The two queued responses serve the profile request and then the picture request, and
        // since the second holds no picture the stored avatar is an empty string.
        GraphRequest.nextResponses.add(GraphResponse(JSONObject(), null))
        FbLoginManager.getFacebookUserInfo(AccessToken("token"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FaceBookInfo("10002", "10002", ""), EvlaLinSdk.getFaceBookInfo())
    }
}
