/*
 * Routes every SDK log line to logcat, when logging is switched on, and to the game's log
 * listener. Lines that arrive before the listener exists are buffered in mPendingLines.
 * onLogListenerInitialized flushes them in arrival order and must be called after the listener is
 * set.
 */
package app.storage

import ads.EvlaLinSdk2
import android.util.Log

/**
 * The SDK's log. Lines are printed to logcat while [EvlaLinSdk2.isOpenLog] is on, and are handed to the
 * game's [EvlaLinSdk2.mWLogListener]; lines logged before that listener is set are kept and handed on
 * when [onLogListenerInitialized] is called.
 */
object Logger2 {
    private val TAG = Logger2::class.java.simpleName

    /**
     * Guarded by its own lock. print takes that lock for the listener check together with the
     * buffering, and onLogListenerInitialized takes it for the copy-and-clear.
     */
    private val mPendingLines = ArrayList<String>()

    /** Logs [msg]. */
    @JvmStatic
    fun log(msg: String) {
        print(TAG, msg, false)
    }

    /** Logs [msg] under [tag]. */
    @JvmStatic
    fun log(tag: String, msg: String) {
        print(tag, msg, false)
    }

    /** Logs the error [msg]. */
    @JvmStatic
    fun logE(msg: String) {
        print(TAG, msg, true)
    }

    /** Logs the error [msg] under [tag]. */
    @JvmStatic
    fun logE(tag: String, msg: String) {
        print(tag, msg, true)
    }

    /** Hands the lines kept so far to the game's log listener, which has just been set. */
    @JvmStatic
    fun onLogListenerInitialized() {
        val listener = EvlaLinSdk2.mWLogListener ?: return
        val lines = synchronized(mPendingLines) {
            val kept = ArrayList(mPendingLines)
            mPendingLines.clear()
            kept
        }
        for (line in lines) {
            listener.onLog(line)
        }
    }

    private fun print(tag: String, msg: String, isError: Boolean) {
        if (EvlaLinSdk2.isOpenLog()) {
            if (isError) {
                Log.e(tag, msg)
            } else {
                Log.d(tag, msg)
            }
        }
        // Only the message is buffered or passed on, never the tag, and the listener itself is
        // called outside the lock.
        val listener = synchronized(mPendingLines) {
            EvlaLinSdk2.mWLogListener ?: run {
                mPendingLines.add(msg)
                null
            }
        } ?: return
        listener.onLog(msg)
    }
}
