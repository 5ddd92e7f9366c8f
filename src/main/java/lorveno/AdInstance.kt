/*
 * Wraps one configured ad unit. loadAd asks the business registered in AdManager.mBusinessMap for
 * an ad object of the configured type and starts loading it with a listener tied to this instance.
 * Retry, expiry reload, readiness and show all act through that ad object, so they do nothing
 * until loadAd has set it. Equality and hashing use only the ad position.
 */
package lorveno

import crypto.StringDecryptor
import ads.AdManager
import ads.LogUtil2
import app.storage.Logger2
import com.evlaLin.mediation.sdk.bean.AdConfigBean
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdInstance(val adConfig: AdConfigBean) {

    var adObject: BaseAd? = null
        private set

    /**
     * Reset by reLoadAd and incremented by retryLoad. It is volatile because retries run in
     * coroutines.
     */
    @Volatile var retryCount = 0

    var showCallback: AdEventListener2? = null

    private val adListener = AdEventListener(this)
    var mFillCallback: ((isRetry: Boolean) -> Boolean)? = null

    var loadTimeMillis = System.currentTimeMillis()

    var mFillNetwork = ""

    /** Log prefix naming this instance: business, type and ad unit. */
    val adInfoTag: String
        get() = "${adConfig.business}-${adConfig.type}-${adConfig.adPosition}"

    /**
     * Two instances with the same adPosition are equal even if their business or type differ, so
     * sets and maps keep only one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AdInstance
        return adConfig.adPosition == other.adConfig.adPosition
    }

    override fun hashCode(): Int {
        return adConfig.adPosition.hashCode()
    }

    val isReady: Boolean
        get() = adObject?.isReady() ?: false


    fun loadAd() {
        // Replaces any earlier ad object. If no business is registered under adConfig.business, or
        // its factory returns null, adObject becomes null and the failure is logged.
        adObject = (AdManager.mBusinessMap[adConfig.business] as AdBusiness?)?.createAd(adConfig.type)
        if (adObject == null) {
            Logger2.logE(StringDecryptor.decrypt("", "") + adConfig)
            return
        }
        adObject?.load(adConfig.adPosition, adListener)
        return
    }

    /**
     * Skips ads that are showing or not yet loaded. After 30 minutes past loadTimeMillis it
     * reloads and moves loadTimeMillis forward, so the next reload waits another 30 minutes.
     */
    fun onExpirationCheck() {
        if (adObject?.mIsAdShowing == true) {
            return
        }
        if (!this.isReady) {
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        val halfHourInMillis = 1000L * 60 * 30
        if (currentTimeMillis - loadTimeMillis > halfHourInMillis) {
            loadTimeMillis = currentTimeMillis
            val name =
                StringDecryptor.decrypt("", "") + "${adConfig.business}-${adConfig.type}-${adConfig.adPosition}"
            Logger2.log(name + StringDecryptor.decrypt("", ""))
            reLoadAd()
        }
    }


    /**
     * Clears the retry count and any pending fill callback before reloading. A native ad is first
     * marked expired.
     */
    fun reLoadAd() {
        retryCount = 0
        mFillCallback = null
        if (adObject is BaseNativeAd) {
            (adObject as BaseNativeAd).setAdExpiration()
        }
        adObject?.reLoadAd()
        return
    }


    /**
     * Uses exponential backoff: retry 1 waits 3 s and retry 2 waits 9 s. A third call pushes the
     * count to 3, which logs and gives up until reLoadAd resets it.
     */
    fun retryLoad() {
        CoroutineScope(Dispatchers.Main).launch {
            retryCount++
            if (retryCount > 2) {
                LogUtil2.appendAndLog(
                    "", "",
                    StringBuilder().append("${StringDecryptor.decrypt("", "")}${adConfig.business}-${adConfig.type}-${adConfig.adPosition}")
                )
                return@launch
            }
            //最大 60s
            val delaySeconds = 3.0.pow(retryCount.toDouble()).toInt().coerceAtMost(60)
            delay(TimeUnit.SECONDS.toMillis(delaySeconds.toLong()))
            // Skips the reload if the ad became ready during the delay.
            if (!isReady) {
                LogUtil2.appendAndLog(
                    "", "",
                    StringBuilder().append("${StringDecryptor.decrypt("", "")}${adConfig.business}-${adConfig.type}-${adConfig.adPosition}")
                        .append(StringDecryptor.decrypt("", "")).append(retryCount)
                )
                adObject?.reLoadAd()
            }
        }
    }

    /**
     * Sets the scene on the ad before show() so the ad's callbacks can read it.
     */
    fun showAd(scene: String, callback: AdEventListener2? = null) {
        showCallback = callback
        adObject?.mAdScene = scene
        adObject?.mTempAdScene = scene
        adObject?.show()
    }

}
