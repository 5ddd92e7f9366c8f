/*
 * Tests IpInfoChecker's answer to the game and the country lookup behind it, with every answer
 * collected in one shared list by a WCallback. Setup points the SDK at the test activity's
 * application and empties MmkvStore. Teardown clears IpInfoChecker.pendingCallback and empties the
 * store again, so a stored privacy acceptance or a waiting callback cannot carry into the next
 * test.
 */
package app.consent

import ads.EvlaLinSdk2
import ads.PrivacyConsentCallback
import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import app.storage.MmkvStore
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.WCallback
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class IpInfoCheckerTest {
    private val answers = mutableListOf<Boolean>()
    private val callback = object : WCallback<Boolean> {
        override fun onCall(result: Boolean) {
            answers += result
        }
    }
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        EvlaLinSdk2.mApplication = activity.application
        MmkvStore.init(activity.application)
        MmkvStore.clearAll()
    }

    @After
    fun tearDown() {
        IpInfoChecker.pendingCallback = null
        MmkvStore.clearAll()
    }

    @Test
    fun acceptedPrivacyDialogIsNotAskedForAgain() {
        // Clicking the dialog's positive button records the acceptance, and idling the looper lets
        // the click's work finish before checkIpInfo reads it, so checkIpInfo answers false alone.
        PrivacyConsentCallback(Ref.BooleanRef(), activity).onCall(true)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        IpInfoChecker.checkIpInfo(callback)
        assertEquals(listOf(false), answers)
    }

    @Test
    fun ipLookupStoresTheCountryForTheGameAndAnswersFalseOnFailure() {
        // CountryLookupCallback answers the callback that checkIpInfo registered, so a network
        // failure ends as a false answer.
        IpInfoChecker.checkIpInfo(callback)
        val request = Request.Builder().url("http://localhost/").build()
        val call = OkHttpClient().newCall(request)
        CountryLookupCallback().onFailure(call, IOException("offline"))
        assertEquals(false, answers.last())
        // A successful body stores data.nation_name_en_abbr as the country that
        // EvlaLinSdk.getCountryCode returns, here US, and this store happens before the step where
        // the call stops.
        val body = """{"code":0,"msg":"ok","data":{"nation_name_en_abbr":"US","province":"Texas"}}"""
        val response = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(body.toResponseBody()).build()
        // stops at CryptoUtil.hashString, whose digest name is a hidden string
        runCatching { CountryLookupCallback().onResponse(call, response) }
        assertEquals("US", EvlaLinSdk.getCountryCode())
    }
}
