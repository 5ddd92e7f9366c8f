/*
 * Keeps at most one pending timeout per placement on a single scheduler thread. start schedules
 * the callback and cancels any earlier timeout for that placement, and cancel drops it. Callbacks
 * run on the scheduler thread.
 */
package com.td.core.base

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * One load timeout per placement.
 */
object AdTimeoutManager {
    private val mScheduler = Executors.newSingleThreadScheduledExecutor()
    private val mTasks = ConcurrentHashMap<String, Future<*>>()

    /**
     * Calls [onTimeout] with the placement and request id after [timeoutMs] ms, unless cancelled;
     * replaces the placement's earlier timeout.
     */
    fun start(placementId: String, requestId: String, timeoutMs: Long, onTimeout: (String, String) -> Unit) {
        val task = mScheduler.schedule({ onTimeout(placementId, requestId) }, timeoutMs, TimeUnit.MILLISECONDS)
        // put returns the task it replaced, which is then cancelled without interrupting it if it
        // is already running. For example, a second start for the same placement leaves only the
        // new request's timeout.
        mTasks.put(placementId, task)?.cancel(false)
    }

    /** Cancels the placement's timeout. */
    fun cancel(placementId: String) {
        // Cancelling a timeout that already fired does nothing beyond removing its entry.
        mTasks.remove(placementId)?.cancel(false)
    }
}
