/*
 * Runs as a CountDownTimer whose interval equals its total, so onTick does nothing and all the
 * work happens once in onFinish, on the looper of the thread that started the timer.
 */
package lorveno

import android.os.CountDownTimer
import com.evlaLin.mediation.sdk.enums.AdErrorCode

/**
 * Load timeout of [ad]: when [timeoutMillis] pass before the load is stopped with [BaseAd.stopAdLoadTimeOut],
 * the load is reported as failed, and the ad is loaded again when [BaseAd.isTimeOutReload] is set.
 */
class AdLoadTimeoutTimer(private val ad: BaseAd, timeoutMillis: Long) : CountDownTimer(timeoutMillis, timeoutMillis) {

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        // The state is set to FAILED before the listener call and the reload. This clears LOADING,
        // which would otherwise stop reLoadAd from starting a new load.
        ad.mAdLoadType = AdLoadState.FAILED
        val error = AdErrorCode.fromCode(-1)
        ad.mAdListener?.onFillFailed(
            error.code,
            error.message,
            ad.changeMillToSecond(System.currentTimeMillis() - ad.mStartLoadTimeMills)
        )
        if (ad.isTimeOutReload) {
            ad.reLoadAd()
        }
    }
}
