/*
 * Relays the Odeeo rewarded audio icon callbacks to AdListener2, keeping the reward state on the
 * RewardedAudioIconAd owner. onShow clears owner.rewarded and reports a show with amount 0.0.
 * onImpression stores the impression data. onReward sets rewarded and reports completion with the
 * stored payable amount, and onClose passes on whether the reward was earned. The shared
 * AdManager.hasAudioPlaying flag is set on show and cleared on close.
 */
package ad.audio

import com.evlaLin.mediation.sdk.enums.AdErrorCode
import io.odeeo.sdk.AdListener
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.callbackData.AdData
import io.odeeo.sdk.callbackData.ImpressionData
import ads.AdManager
import ads.LogUtil2
import lorveno.AdListener2
import app.storage.Logger2
import crypto.StringDecryptor

class RewardedAudioIconAdListener(private val listener: AdListener2?,
                            private val owner: RewardedAudioIconAd,
): AdListener {
    override fun onAvailabilityChanged(
        isAvailable: Boolean,
        adData: AdData
    ) {
        if (isAvailable) {
            listener?.onFill(StringDecryptor.decrypt("", ""), 0)
        }
    }

    override fun onClick() {
        listener?.onClick(owner.mAdScene, StringDecryptor.decrypt("", ""), 0.0)
    }

    override fun onClose(closeReason: AdUnit.CloseReason) {
        AdManager.hasAudioPlaying = false
        // Passes false when the ad closes before onReward has run since the last onShow.
        listener?.onClose(owner.mAdScene, owner.rewarded)
    }

    override fun onImpression(impressionData: ImpressionData) {
        Logger2.log(StringDecryptor.decrypt("", "") + impressionData)
        // Kept on the owner for onReward to read when it builds the completion report.
        owner.impressionData = impressionData
    }

    override fun onMute(isMuted: Boolean) {
        Logger2.log("${owner.adType}${StringDecryptor.decrypt("", "")}$isMuted")
    }

    override fun onPause(reason: AdUnit.StateChangeReason) {

    }

    override fun onResume(reason: AdUnit.StateChangeReason) {

    }

    override fun onReward(rewardValue: Float) {
        Logger2.log("${owner.adType}${StringDecryptor.decrypt("", "")}$rewardValue")
        owner.rewarded = true
        // Falls back to 0.0 when no impression has been stored on the owner.
        listener?.onCompleted(
            owner.mAdScene,
            StringDecryptor.decrypt("", ""),
            owner.impressionData?.payableAmount ?: 0.0)
    }

    override fun onRewardedPopupAppear() {
        LogUtil2.appendAndLog("", "", StringBuilder().append(owner.adType))
    }

    override fun onRewardedPopupClosed(reason: AdUnit.CloseReason) {
        LogUtil2.appendAndLog("", "", StringBuilder().append(owner.adType))
    }

    override fun onShow() {
        AdManager.hasAudioPlaying = true
        owner.rewarded = false
        listener?.onShow(owner.mAdScene, StringDecryptor.decrypt("", ""), 0.0)
    }

    override fun onShowFailed(
        fragment: String,
        reason: AdUnit.ErrorShowReason,
        message: String?
    ) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // A null message is appended as the text null, and the reason goes in as its ordinal.
        listener?.onShowFailed(owner.mAdScene, AdErrorCode.create(
            AdErrorCode.CODE_SHOW_FAILED_AD_FAIL,
            StringDecryptor.decrypt("", "") + reason.ordinal + StringDecryptor.decrypt("", "")
                    + message + ""))
    }
}
