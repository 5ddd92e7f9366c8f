/*
 * Drives the SDK start, attribution reporting, permission and lifecycle hand-offs, getters and the
 * loading dialog through EvlaLinSdk2 and the EvlaLinSdk facade under Robolectric. Each test writes
 * straight into EvlaLinSdk2's static fields (application, config, listener, activity reference),
 * so tearDown clears the listeners and resets Adjust's attribution to keep one test's callbacks
 * and attribution from reaching the next. Callbacks go to recordingListener, which appends a
 * readable call string to calls, so checks compare ordered lists. Posted work runs only when a
 * test idles the main looper, so every check on a callback follows an idle.
 */
package ads

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import app.storage.GsonUtils
import app.storage.MmkvStore
import app.storage.ThinkingTracker
import app.storage.recordingListener
import billing.AdStrategyManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.evlaLin.mediation.R
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.WLogListener
import com.evlaLin.mediation.sdk.bean.SDKConfig
import crypto.StringDecryptor
import java.lang.ref.SoftReference
import java.time.Duration
import loading.LoadingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EvlaLinSdk2Test {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val calls = mutableListOf<String>()
    /**
     * JUnit builds a new instance per test, so calls and this listener start empty in every test.
     */
    private val listener = recordingListener(calls)

    @Before
    fun setUp() {
        EvlaLinSdk2.mApplication = app
        MmkvStore.init(app)
        // Clearing the store means every stored answer, such as the permission result, reads back
        // as the default passed to the getter.
        MmkvStore.clearAll()
    }

    @After
    fun tearDown() {
        EvlaLinSdk2.mEvlaLinSdkListener = null
        EvlaLinSdk2.mWLogListener = null
        // A network or campaign set by one test would otherwise still be read by the next one's
        // start.
        Adjust.attribution = AdjustAttribution()
    }

    @Test
    fun startRunsBehindItsStopsThroughConsentToAdManagerInit() {
        // CONFIG is parsed exactly as the SDK parses its shipped config, so AdManager later sees
        // the "inter-1" interstitial position.
        val config = GsonUtils.fromJson(CONFIG, SDKConfig::class.java)
        EvlaLinSdk2.sdkConfig = config // the config the game ships (its asset name is hidden)
        // NetworkMonitor asks for the connectivity service by a hidden name: init stops there
        assertThrows(NullPointerException::class.java) { EvlaLinSdk2.init(app) }
        // behind that stop init goes on: analytics (which starts Adjust), the lifecycle observer
        ThinkingTracker.initThinkingAnalyticsSDK(app, config.ta_config)
        AdLifecycleManager.registerActivityLifecycleCallbacks()
        // The Adjust start callback is posted, so mIsAdjustInitSuccess is only true after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(EvlaLinSdk2.mIsAdjustInitSuccess)

        // The push id travels in the intent that launched the activity, not in the empty Intent
        // passed to initFirebaseMessage; neither callback is in calls until the listener is
        // registered and the looper idles, and then the Adjust result comes before the push id.
        val tap = Intent().putExtra(StringDecryptor.decrypt("", ""), "push-7") // as the push service names it
        val activity = Robolectric.buildActivity(Activity::class.java, tap).setup().get()
        EvlaLinSdk2.initFirebaseMessage(activity, Intent())
        EvlaLinSdk2.registerSdkListener(activity, listener)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("onAdjustCallBack(true)", "onPushMessageClick(push-7)"), calls)
        // the consent gate answers once the strategy wait (up to 3 s) is over
        val deadline = System.currentTimeMillis() + 10_000
        // bmsRequesting is cleared off the main thread, so each pass both advances looper time by
        // 200 ms and sleeps in real time; the 10 s deadline stops a request that never ends from
        // hanging the test.
        while (AdStrategyManager.bmsRequesting && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
        // consent has passed; a late attribution lets initSdkIfReady through to AdManager.init, then
        // the notification permission, asked for by a hidden name, stops the start
        Adjust.changeAttribution(AdjustAttribution().apply { network = "net_a" })
        // The new attribution is delivered on the main looper, so the start's later steps, and the
        // exception that ends them, only run inside this idle.
        assertThrows(IllegalArgumentException::class.java) { shadowOf(Looper.getMainLooper()).idle() }
        // Finding "inter-1" under the INSERT type name shows that AdManager.init read CONFIG's
        // interIds before the start stopped.
        assertTrue(AdManager.mConfigMap[AdType.INSERT.typeName]!!.any { it.adPosition == "inter-1" })
    }

    @Test
    fun permissionAnswerIsKept() {
        // A granted result is stored as 1 and an empty result array as 0; the -1 default would
        // show that nothing was stored.
        EvlaLinSdk.onRequestPermissionsResult(999, emptyArray(), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(1, MmkvStore.getInt(StringDecryptor.decrypt("", ""), -1))
        EvlaLinSdk.onRequestPermissionsResult(999, emptyArray(), intArrayOf())
        assertEquals(0, MmkvStore.getInt(StringDecryptor.decrypt("", ""), -1))
    }

    @Test
    fun attributionAnswerIsReportedAndKeptAndTheTimerFallbackReportsAgain() {
        val config = GsonUtils.fromJson(CONFIG, SDKConfig::class.java)
        EvlaLinSdk2.sdkConfig = config
        EvlaLinSdk2.mEvlaLinSdkListener = listener
        // Setting the attribution before Adjust starts makes the first callback carry campaign
        // camp_7, which getUserPropertyCampaign then reads back.
        Adjust.attribution = AdjustAttribution().apply { network = "net_a"; campaign = "camp_7"; creative = "grp_3" }
        ThinkingTracker.initThinkingAnalyticsSDK(app, config.ta_config) // starts Adjust as init does
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("onAdjustCallBack(true)"), calls)
        assertEquals("camp_7", EvlaLinSdk.getUserPropertyCampaign())

        // no answer within 16 s: the timer reports what it has and lets the start go on
        AdjustTimer().start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        assertEquals(listOf("onAdjustCallBack(true)", "onAdjustCallBack(true)"), calls)
        assertTrue(EvlaLinSdk2.mAttributionWaiting)
    }

    @Test
    fun gettersAndTheLogListener() {
        val lines = mutableListOf<String>()
        EvlaLinSdk.setWLogListener(object : WLogListener {
            override fun onLog(msg: String) {
                lines.add(msg)
            }
        })
        // Clearing after registration means only lines logged by the four getter calls below are
        // counted; the check needs three or more of them.
        lines.clear()
        assertEquals("1.4.0", EvlaLinSdk.getSDKVersionName(app))
        // With the store cleared, no country, no payments and no install days are known, so each
        // getter returns its empty or zero value.
        assertEquals("", EvlaLinSdk.getCountryCode())
        assertEquals(0f, EvlaLinSdk.getPayTotalDollars())
        assertEquals(0, EvlaLinSdk.getInstallDays())
        assertTrue(lines.size >= 3)
        EvlaLinSdk.setOpenLog(false)
        assertFalse(EvlaLinSdk2.isOpenLog())
        // The log switch is static, so it is turned back on for the tests that follow.
        EvlaLinSdk.setOpenLog(true)
    }

    @Test
    fun lifecycleHandsOnPushClickAndShareResultAndTheLoadingDialogCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // onActivityResult and showLoadingDialog both need an activity from activityRef.
        EvlaLinSdk2.activityRef = SoftReference(activity)
        EvlaLinSdk2.mEvlaLinSdkListener = listener
        EvlaLinSdk.onNewIntent(Intent().putExtra(StringDecryptor.decrypt("", ""), "push-8"))
        // Request code 999999 with RESULT_OK reaches the game as onShareCallBack(true, null).
        EvlaLinSdk.onActivityResult(999999, Activity.RESULT_OK, null)
        assertEquals(listOf("onPushMessageClick(push-8)", "onShareCallBack(true, null)"), calls)

        EvlaLinSdk2.showLoadingDialog()
        val dialog = ShadowDialog.getLatestDialog()
        val close = dialog.findViewById<View>(R.id.iv_close)!!
        assertTrue(dialog is LoadingDialog && dialog.isShowing && close.visibility == View.GONE)
        // The close button stays GONE at first and turns VISIBLE once 8 s of looper time has
        // passed; clicking it dismisses the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertFalse(dialog.isShowing)
    }

    private companion object {
        /**
         * A minimal SDKConfig with config version 140, one interstitial position "inter-1" on max,
         * an Adjust app token and the analytics app id and server.
         */
        const val CONFIG = """{"config_version":140,"sdk_app_id":"app-1","package_name":"com.example.game","sdk_sign":[],
            "ad_config":{"interIds":[{"ad_pos":"inter-1","ad_type":"max","is_low":false}]},
            "adjust_config":{"app_token":"adj-token"},"ta_config":{"app_id":"ta-1","server_url":"https://ta.example.com"}}"""
    }
}
