/*
 * Turns AppLovin MAX rewarded-ad callbacks into MaxRewarded state changes and AdListener2 events.
 * Load, display and failure callbacks stop the load timeout and set the load state; the rewarded
 * flag, set on reward and cleared on display, decides whether the close reports a reward.
 */
package ads.max

import lorveno.AdLoadState
import app.storage.Logger2
import crypto.StringDecryptor.decrypt

import android.os.Handler
import android.os.Looper

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.evlaLin.mediation.sdk.enums.AdErrorCode

internal class RewardedAdListener(val adController: MaxRewarded) : MaxRewardedAdListener {
    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        Logger2.log(decrypt("", ""))
        adController.rewarded = true
        // onCompleted carries the stored show revenue, while the tracking below uses this ad's own
        // revenue.
        adController.mAdListener?.onCompleted(
            adController.mAdScene,
            ad.networkName,
            adController.mAdShowRevenue
        )

        AppLovinProvider.trackAdRevenue(
            1,
            ad.networkName ?: decrypt("", ""),
            ad.revenue,
            ad.adUnitId ?: decrypt("", ""),
            ad.placement ?: decrypt("", ""),
            ad.format.label
        )
    }

    override fun onAdLoaded(ad: MaxAd) {
        adController.stopAdLoadTimeOut()
        adController.mAdLoadType = AdLoadState.LOADED
        val revenue = ad.revenue
        // Revenue of exactly 0.0 from the network named by the decrypted constant is counted as
        // 0.1; any other value, say 0.004, is kept.
        adController.mAdFillRevenue = if (decrypt(
                "",
                ""
            ) == ad.networkName && 0.0 == revenue
        ) 0.1 else revenue
        // Fill time is the milliseconds since mStartLoadTimeMills, converted by
        // changeMillToSecond.
        adController.mAdListener?.onFill(
            ad.networkName, adController.changeMillToSecond(
                System.currentTimeMillis() - adController.mStartLoadTimeMills
            )
        )
    }

    override fun onAdDisplayed(ad: MaxAd) {
        adController.rewarded = false
        adController.stopAdLoadTimeOut()
        adController.mAdListener?.onShow(
            adController.mAdScene,
            ad.networkName, adController.mAdShowRevenue
        )
        // The start time is reset to display time, so later elapsed-time readings start from the
        // show.
        adController.mStartLoadTimeMills = System.currentTimeMillis()
    }

    override fun onAdClicked(ad: MaxAd) {
        adController.mAdListener?.onClick(
            adController.mAdScene,
            ad.networkName, adController.mAdShowRevenue
        )
    }

    override fun onAdLoadFailed(adUnitId: String?, e: MaxError) {
        adController.stopAdLoadTimeOut()
        adController.mAdLoadType = AdLoadState.NONE
        adController.mAdListener?.onFillFailed(
            e.code, e.message, (adController).changeMillToSecond(
                System.currentTimeMillis() - adController.mStartLoadTimeMills
            )
        )
    }

    override fun onAdDisplayFailed(ad: MaxAd, e: MaxError) {
        adController.stopAdLoadTimeOut()
        adController.mAdLoadType = AdLoadState.NONE
        // The MAX code and message are folded into one show-failure error text between decrypted
        // labels.
        adController.mAdListener?.onShowFailed(
            adController.mAdScene, AdErrorCode.create(
                AdErrorCode.CODE_SHOW_FAILED_AD_FAIL,
                decrypt("", "") + e.code + decrypt("", "") + e.message + ""
            )
        )
    }

    override fun onAdHidden(ad: MaxAd) {
        adController.stopAdLoadTimeOut()
        // If the reward came first, the close reports true at once.
        if (adController.rewarded) {
            adController.mAdListener?.onClose(adController.mAdScene, true)
        } else {
            // Delayed so that a reward callback arriving after the hide is still reflected in the flag
            Handler(Looper.getMainLooper()).postDelayed({
                // A reward arriving more than 300 ms after the hide is not seen, and the close
                // reports false.
                adController.mAdListener?.onClose(adController.mAdScene, adController.rewarded)
            }, 300)
        }
    }
}
