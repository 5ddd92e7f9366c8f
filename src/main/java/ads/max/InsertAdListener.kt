/*
 * Maps AppLovin interstitial callbacks onto the MaxInterstitial wrapper's state and its optional
 * mAdListener. Load, display and close events stop the load timeout. Failures and closes reset
 * mAdLoadType to NOT_LOADED so the wrapper can load again. Clicks only forward the scene and the
 * show revenue.
 */
package ads.max

import lorveno.AdLoadState
import crypto.StringDecryptor

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.evlaLin.mediation.sdk.enums.AdErrorCode

internal class InsertAdListener(private val insertAd: MaxInterstitial) : MaxAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        insertAd.stopAdLoadTimeOut()
        insertAd.mAdLoadType = AdLoadState.LOADED
        var revenue = maxAd.revenue
        // A zero revenue from the network named by the decrypted string is stored as 0.1, so a
        // fill from that network never reports 0.0. Other networks keep their reported value.
        if (StringDecryptor.decrypt("", "") == maxAd.networkName && 0.0 == revenue) revenue = 0.1
        insertAd.mAdFillRevenue = revenue;
        // The fill time is the milliseconds elapsed since mStartLoadTimeMills, converted by
        // changeMillToSecond.
        insertAd.mAdListener?.onFill(
            maxAd.networkName, insertAd.changeMillToSecond(
                System.currentTimeMillis() - insertAd.mStartLoadTimeMills
            )
        )
    }

    override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
        insertAd.stopAdLoadTimeOut()
        insertAd.mAdLoadType = AdLoadState.NOT_LOADED
        insertAd.mAdListener?.onFillFailed(
            maxError.code, maxError.message, insertAd.changeMillToSecond(
                System.currentTimeMillis() - insertAd.mStartLoadTimeMills
            )
        )
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        // A successful display leaves mAdLoadType unchanged; only a failed display or a close
        // returns it to NOT_LOADED.
        insertAd.stopAdLoadTimeOut()
        insertAd.mAdListener?.onShow(insertAd.mAdScene, maxAd.networkName, insertAd.mAdShowRevenue)
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
        insertAd.stopAdLoadTimeOut()
        insertAd.mAdLoadType = AdLoadState.NOT_LOADED
        insertAd.mAdListener?.onShowFailed(insertAd.mAdScene, AdErrorCode.create(
           AdErrorCode.CODE_SHOW_FAILED_AD_FAIL,
            "${StringDecryptor.decrypt("", "")}${maxError.code}${StringDecryptor.decrypt("", "")}${maxError.message}"
        ))
    }

    override fun onAdHidden(maxAd: MaxAd) {
        insertAd.stopAdLoadTimeOut()
        insertAd.mAdLoadType = AdLoadState.NOT_LOADED
        insertAd.mAdListener?.onClose(insertAd.mAdScene, true)
    }

    override fun onAdClicked(maxAd: MaxAd) {
        insertAd.mAdListener?.onClick(insertAd.mAdScene, maxAd.networkName, insertAd.mAdShowRevenue)
    }
}
