/*
 * Gives the SDK one shared pool of two scheduled worker threads for one-off and repeating
 * background work, and posts work to the main thread's looper. Callers choose the thread by the
 * method they call.
 */
package com.td.common.tools

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * Runs the SDK's tasks on worker threads or on the main thread.
 */
object TaskExecutor {
    private val mExecutor = Executors.newScheduledThreadPool(2)

    /** Runs [task] on a worker thread. */
    fun runAsync(task: Runnable) {
        mExecutor.execute(task)
    }

    /** Runs [task] on the main thread. */
    fun runOnMain(task: Runnable) {
        // A Handler bound to the main looper works from any calling thread, so callers need not be
        // on the main thread.
        Handler(Looper.getMainLooper()).post(task)
    }

    /** Runs [task] every [periodMs] ms after [initialDelayMs] ms, until the returned future is cancelled. */
    fun schedule(task: () -> Unit, initialDelayMs: Long, periodMs: Long): Future<*> {
        // At a fixed rate, a run that takes longer than periodMs delays the next run. Runs never
        // overlap.
        return mExecutor.scheduleAtFixedRate(task, initialDelayMs, periodMs, TimeUnit.MILLISECONDS)
    }
}
