/*
 * Plays a game's use of EvlaLinSdk inside Robolectric and prints what each call gave.
 * ExampleGameApp sets the log listener and calls init in Application.onCreate, so the SDK is
 * started before any activity exists. ExampleGameActivity then registers a printing listener and
 * forwards its lifecycle. The play test drives that activity, makes three SDK calls and ends the
 * activity. Calls go through step, which catches each Exception and prints it, so a failing call
 * becomes a line of output, not a failed test.
 */
package example

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.EvlaLinSdkListener
import com.evlaLin.mediation.sdk.WLogListener
import java.lang.reflect.Proxy
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Runs one SDK call as the game makes it and prints what came of it, or where it stopped. */
fun step(name: String, call: () -> Any?) {
    try {
        val result = call()
        println("$name -> ${if (result == Unit) "done" else result}")
    } catch (e: Exception) {
        println("$name -> stopped: $e at ${e.stackTrace.first()}")
    }
}

/** The game's Application: starts the SDK first thing. */
class ExampleGameApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set before init, so what init logs is printed as well.
        EvlaLinSdk.setWLogListener(object : WLogListener {
            override fun onLog(msg: String) = println("  SDK log: \"$msg\"")
        })
        step("EvlaLinSdk.init") { EvlaLinSdk.init(this) }
    }
}

/** The game's Activity: registers a listener that prints each callback, and hands the SDK its lifecycle. */
class ExampleGameActivity : Activity() {
    private val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EvlaLinSdkListener::class.java)) { _, method, args ->
        println("  callback ${method.name}(${args.orEmpty().joinToString()})")
    } as EvlaLinSdkListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        step("EvlaLinSdk.registerSdkListener") { EvlaLinSdk.registerSdkListener(this, listener) }
    }

    /**
     * Lifecycle calls bypass step, so an exception here fails the test.
     */
    override fun onResume() {
        super.onResume()
        EvlaLinSdk.onResume(this)
    }

    override fun onPause() {
        EvlaLinSdk.onPause(this)
        super.onPause()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        EvlaLinSdk.onNewIntent(intent)
    }

    override fun onDestroy() {
        EvlaLinSdk.onDestroy()
        super.onDestroy()
    }
}

/** The example: `mvn -B -q test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false` (see README). */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleGameApp::class)
class ExampleGame {

    @Test
    fun play() {
        // setup runs create, start and resume, so the listener is registered before the calls
        // below.
        val game = Robolectric.buildActivity(ExampleGameActivity::class.java).setup()
        step("EvlaLinSdk.getSDKVersionName") { EvlaLinSdk.getSDKVersionName(game.get()) }
        step("EvlaLinSdk.showRewardAd") { EvlaLinSdk.showRewardAd("level_1_bonus") }
        step("EvlaLinSdk.getPayTotalDollars") { EvlaLinSdk.getPayTotalDollars() }
        // Pausing and destroying pass onPause and onDestroy on to the SDK.
        game.pause().stop().destroy()
    }
}
