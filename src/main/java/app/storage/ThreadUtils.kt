/*
 * Provides two dispatch helpers. runOnUIThread runs work inline when already on the main looper
 * and otherwise posts it to mainHandler. runOnThreadPool hands work to one shared pool.
 */
package app.storage

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs work on the main thread or on a background thread pool. */
object ThreadUtils {

    /** Handler of the main looper. */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A cached pool creates threads on demand and reuses idle ones, so short tasks do not queue
     * behind each other.
     */
    private val mThreadPool: ExecutorService = Executors.newCachedThreadPool()

    /** Runs [runnable] now when called on the main thread, else posts it to the main thread. */
    @JvmStatic
    fun runOnUIThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    /** Runs [runnable] on the background thread pool. */
    @JvmStatic
    fun runOnThreadPool(runnable: Runnable) {
        mThreadPool.execute(runnable)
    }
}
