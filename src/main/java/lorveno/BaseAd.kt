/*
 * Holds the state shared by every ad format and runs a load timeout. startAdLoadTimeOut builds a
 * new AdLoadTimeoutTimer on the UI thread with mTimeoutMills, cancelling any timer already
 * running.
 */
package lorveno

import ads.AdType
import app.storage.ThreadUtils
import kotlin.math.roundToInt

abstract class BaseAd {
    var mAdPosition: String? = null
    abstract fun reLoadAd()
    abstract fun load(adPosition: String, adListener: AdListener2?)
    abstract fun destroy()
    abstract val adType: AdType
    var mAdFillRevenue: Double = 0.0
    var mAdListener: AdListener2? = null
    var isTimeOutReload = false
    fun startAdLoadTimeOut() {
        ThreadUtils.runOnUIThread {
            startTimer(this)
        }
    }

    fun stopAdLoadTimeOut() {
        timer?.cancel()
    }

    /**
     * Defaults to 45 seconds. It is read when the timer starts, so it must be changed before
     * startAdLoadTimeOut.
     */
    var mTimeoutMills = 45 * 1000L
    var mAdScene = ""
    var mTempAdScene = ""
    private var timer: AdLoadTimeoutTimer? = null

    var mAdLoadType = AdLoadState.NONE

    var mStartLoadTimeMills: Long = 0

    var mIsAdShowing = false

    var mAdShowRevenue: Double = 0.0

    /**
     * Clamps negative input to 0 and rounds to the nearest second: 1499 ms gives 1 and 1500 ms
     * gives 2.
     */
    fun changeMillToSecond(mills: Long): Int {
        val temp: Long = if (mills < 0) 0 else mills
        return (temp / 1000.0).roundToInt()
    }

    abstract fun isReady(): Boolean
    abstract fun show()

    companion object {

        // Cancels the old timer first so each ad has at most one timeout running.
        private fun startTimer(it: BaseAd) {
            it.timer?.cancel()
            it.timer = AdLoadTimeoutTimer(it, it.mTimeoutMills)
            it.timer!!.start()
        }
    }
}
