/*
 * Builds an EvlaLinSdkListener by dynamic proxy, so a test need not implement every callback.
 */
package app.storage

import com.evlaLin.mediation.sdk.EvlaLinSdkListener
import java.lang.reflect.Proxy

/** A game listener that records each callback as "name(arg, ...)" in [calls]. */
fun recordingListener(calls: MutableList<String>): EvlaLinSdkListener =
    Proxy.newProxyInstance(EvlaLinSdkListener::class.java.classLoader, arrayOf(EvlaLinSdkListener::class.java)) { _, method, args ->
        calls += method.name + args.orEmpty().joinToString(", ", "(", ")")
        // Every call returns null, which fits callbacks that return nothing.
        null
    } as EvlaLinSdkListener
