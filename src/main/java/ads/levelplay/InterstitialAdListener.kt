/*
 * Turns LevelPlay interstitial callbacks into state changes on the wrapped InterstitialAdapter and
 * into calls to its optional mAdListener. A load sets mAdLoadType to LOADED, while a failed load,
 * a failed display and a close set it back to IDLE. Display records the show revenue, which clicks
 * report later.
 */
package ads.levelplay

import crypto.StringDecryptor
import lorveno.AdLoadState

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import com.evlaLin.mediation.sdk.enums.AdErrorCode

/**
 * LevelPlay interstitial ad listener
 */
class InterstitialAdListener(private val adWrapper: InterstitialAdapter) : LevelPlayInterstitialAdListener {

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        adWrapper.mAuctionId = adInfo.auctionId
        // Impression data is cleared on every new load, so an earlier ad's revenue is not reported
        // for this one.
        adWrapper.mImpressionData = null
        adWrapper.stopAdLoadTimeOut()
        var revenue = adInfo.revenue
        // Fill revenue becomes 0.1 only when the network equals the decrypted name and the
        // reported revenue is exactly 0.0. Every other case keeps the reported value.
        if (StringDecryptor.decrypt("", "") == adInfo.adNetwork && 0.0 == revenue) {
            revenue = 0.1
        }
        adWrapper.mAdFillRevenue = revenue
        adWrapper.mAdLoadType = AdLoadState.LOADED
        adWrapper.mAdListener?.let {
            val adType = adInfo.adNetwork
            // Fill duration is counted from mStartLoadTimeMills, so that field must be set when
            // loading begins.
            val duration = adWrapper.changeMillToSecond(System.currentTimeMillis() - adWrapper.mStartLoadTimeMills)
            it.onFill(adType, duration)
        }

    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        adWrapper.stopAdLoadTimeOut()
        adWrapper.mAdLoadType = AdLoadState.IDLE
        adWrapper.mAdListener?.let {
            val errorCode = error.errorCode
            val msg = error.errorMessage
            val duration = adWrapper.changeMillToSecond(System.currentTimeMillis() - adWrapper.mStartLoadTimeMills)
            it.onFillFailed(errorCode, msg, duration)
        }
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        // Impression-level revenue is used when mImpressionData is set. Otherwise adInfo.revenue
        // is used.
        adWrapper.mAdShowRevenue = adWrapper.mImpressionData?.revenue ?: adInfo.revenue
        adWrapper.stopAdLoadTimeOut()
        adWrapper.mAdListener?.let {
            val adType = adInfo.adNetwork
            val revenue = adWrapper.mAdShowRevenue
            it.onShow(adWrapper.mAdScene, adType, revenue)
        }
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        adWrapper.stopAdLoadTimeOut()
        adWrapper.mAdLoadType = AdLoadState.IDLE
        adWrapper.mAdListener?.let {
            val msg = StringDecryptor.decrypt("", "") + error.adUnitId +
                    StringDecryptor.decrypt("", "") + error.errorCode + StringDecryptor.decrypt("", "") + error.errorMessage + ""
            // A display failure is wrapped in the show-failed code, with a message built from the
            // ad unit id, the error code and the error message.
            val code = AdErrorCode.create(AdErrorCode.CODE_SHOW_FAILED_AD_FAIL, msg)
            it.onShowFailed(adWrapper.mAdScene, code)
        }
    }

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        //NOP
    }

    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        adWrapper.stopAdLoadTimeOut()
        adWrapper.mAdLoadType = AdLoadState.IDLE
        adWrapper.mAdListener?.let {
            // Closing reports true as the second argument, while the banner's hide path reports
            // false.
            it.onClose(adWrapper.mAdScene, true)
        }
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        adWrapper.mAdListener?.let {
            val adType = adInfo.adNetwork
            val revenue = adWrapper.mAdShowRevenue
            it.onClick(adWrapper.mAdScene,adType,revenue)
        }
    }

}
