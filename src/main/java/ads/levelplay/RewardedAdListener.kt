/*
 * Receives rewarded-ad callbacks from LevelPlay and turns them into the owner's state changes and
 * AdListener2 events. Load results stop the timeout, set mAdLoadType and report the time taken
 * from mStartLoadTimeMills. Display fixes the show revenue and clears rewardClaimed. The reward
 * and close callbacks then share that flag to decide whether the close reports a reward.
 */
package ads.levelplay

import crypto.StringDecryptor
import lorveno.AdLoadState
import app.storage.Logger2
import android.os.Handler
import android.os.Looper
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class RewardedAdListener(val owner: RewardedAdWrapper) : LevelPlayRewardedAdListener {

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        owner.mAuctionId = adInfo.auctionId
        // Clearing old impression data makes onAdDisplayed fall back to this ad's own revenue
        // unless new data comes in first.
        owner.mImpressionData = null
        owner.stopAdLoadTimeOut()
        owner.mAdLoadType = AdLoadState.LOADED
        var rev = adInfo.revenue
        // When the network matches a fixed name and the reported revenue is exactly 0.0, 0.1 is
        // recorded as the fill revenue.
        if (StringDecryptor.decrypt("", "") == adInfo.adNetwork && 0.0 == rev) {
            rev = 0.1
        }
        owner.mAdFillRevenue = rev
        owner.mAdListener?.onFill(
            adInfo.adNetwork,
            owner.changeMillToSecond((System.currentTimeMillis() - owner.mStartLoadTimeMills))
        )
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        owner.stopAdLoadTimeOut()
        owner.mAdLoadType = AdLoadState.FAILED
        owner.mAdListener?.onFillFailed(
            error.errorCode, error.errorMessage,
            owner.changeMillToSecond((System.currentTimeMillis() - owner.mStartLoadTimeMills))
        )
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        owner.stopAdLoadTimeOut()
        owner.mAdLoadType = AdLoadState.FAILED
        owner.mAdListener?.let {
            val code = AdErrorCode.create(
                AdErrorCode.CODE_SHOW_FAILED_AD_FAIL,
                StringDecryptor.decrypt("", "") + error.adUnitId + StringDecryptor.decrypt("", "") +
                    error.errorCode + StringDecryptor.decrypt("", "") + error.errorMessage
            )
            it.onShowFailed(owner.mAdScene, code)
        }
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        // Impression-data revenue wins when present, otherwise the display callback's revenue is
        // used.
        val impression = owner.mImpressionData?.revenue ?: adInfo.revenue
        owner.mAdShowRevenue = impression
        owner.rewardClaimed = false

        owner.stopAdLoadTimeOut()
        owner.mAdListener?.onShow(owner.mAdScene, adInfo.adNetwork, owner.mAdShowRevenue)
        // Resetting the start time makes later durations count from display rather than from load.
        owner.mStartLoadTimeMills = System.currentTimeMillis()
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        owner.mAdListener?.onClick(owner.mAdScene, adInfo.adNetwork, owner.mAdShowRevenue)
    }

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}

    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        owner.stopAdLoadTimeOut()

        // If the reward arrived before close, the close is reported with true at once. Otherwise
        // the report waits 300 ms and reads the flag again, so a reward at 100 ms after close
        // still gives onClose(true).
        if (owner.rewardClaimed) {
            owner.mAdListener?.onClose(owner.mAdScene, true)
        } else {
            Handler(Looper.getMainLooper()).postDelayed(
                { notifyClosed(owner) },
                300
            )
        }
    }

    override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        owner.rewardClaimed = true
        owner.mAdListener?.onCompleted(owner.mAdScene, adInfo.adNetwork, owner.mAdShowRevenue)

        // Revenue is tracked with the show revenue fixed at display, not the fill revenue.
        LevelPlayProvider.Instance.trackAdRevenue(
            adInfo.adNetwork,
            owner.mAdShowRevenue,
            adInfo.adFormat,
            adInfo.placementName,
            adInfo.instanceName
        )
    }

    companion object {
        @JvmStatic
        private fun notifyClosed(owner: RewardedAdWrapper) {
            owner.mAdListener?.onClose(owner.mAdScene, owner.rewardClaimed)
        }
    }
}
