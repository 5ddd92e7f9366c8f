/*
 * Gives billing and strategy tests a shared start-up. Before each test the application, MmkvStore
 * and a recording listener are placed on EvlaLinSdk2, and after each test they are cleared
 * together with the config. Subclasses drive callbacks with the shared request and call, build
 * answers with jsonResponse, and move the main looper with idleMain or idleUntil.
 */
package billing

import ads.EvlaLinSdk2
import android.os.Looper
import app.storage.GsonUtils
import app.storage.MmkvStore
import com.evlaLin.mediation.sdk.EvlaLinSdkListener
import com.evlaLin.mediation.sdk.bean.SDKConfig
import java.lang.reflect.Proxy
import java.time.Duration
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sets up what the SDK's start would (application, store, the game's listener) and clears it after. */
abstract class BillingTestBase {
    /** Each listener callback as its name and arguments. */
    val calls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * Points at localhost only so that response and call objects can be built, and the call is not
     * executed here.
     */
    val request: Request = Request.Builder().url("http://localhost/").build()
    val call: Call = OkHttpClient().newCall(request)

    @Before
    fun setUpSdk() {
        EvlaLinSdk2.mApplication = RuntimeEnvironment.getApplication()
        MmkvStore.init(EvlaLinSdk2.mApplication)
        // The proxy answers Object's hashCode, equals and toString itself, so these are never
        // recorded and hashCode gets a non-null Int. Every other method returns null and is logged
        // with its arguments, or with an empty list when it has none.
        EvlaLinSdk2.mEvlaLinSdkListener = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(EvlaLinSdkListener::class.java)
        ) { _, method, args ->
            when (method.name) {
                "hashCode" -> 0
                "equals" -> false
                "toString" -> ""
                else -> null.also { calls += method.name to (args?.toList() ?: emptyList()) }
            }
        } as EvlaLinSdkListener
    }

    @After
    fun tearDownSdk() {
        MmkvStore.clearAll()
        EvlaLinSdk2.mEvlaLinSdkListener = null
        EvlaLinSdk2.sdkConfig = null
    }

    /** The config a game ships, with its app id. */
    fun gameConfig(): SDKConfig = GsonUtils.fromJson("""{"sdk_app_id":"app-1","config_version":140}""", SDKConfig::class.java)!!

    /** A 2xx answer carrying [json]. */
    fun jsonResponse(json: String): Response = Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
        .code(200).message("OK").body(json.toResponseBody()).build()

    /**
     * Runs the main-looper tasks due within the given seconds of looper time, and the default of 0
     * runs only the tasks due now.
     */
    fun idleMain(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs main-thread work until [done] or a real-time limit, for work that also waits on IO threads or the clock. */
    fun idleUntil(done: () -> Boolean) {
        // Gives up without error after 8 seconds of real time, so a timeout shows up in the
        // caller's later assertion.
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }
}
