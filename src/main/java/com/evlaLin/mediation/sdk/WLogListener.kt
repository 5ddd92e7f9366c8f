package com.evlaLin.mediation.sdk

/** Receives the SDK's log lines; the game sets it with [EvlaLinSdk.setWLogListener]. */
interface WLogListener {
    /** One log line of the SDK. */
    fun onLog(msg: String)
}
