/*
 * Relays the Odeeo audio icon callbacks to the game-side AdListener2, tagging each report with the
 * scene of the BaseAudioAd it was built for. Availability becomes a fill, the impression becomes
 * the show report with its payable amount, and a close becomes a close. onShow and onClose set and
 * clear AdManager.hasAudioPlaying, the flag AdManager.showAudioAd checks before it allows another
 * audio ad. Mute, reward and popup events are only logged, and pause and resume do nothing.
 */
package ad.audio

import crypto.StringDecryptor
import ads.AdManager
import ads.LogUtil2
import lorveno.BaseAudioAd
import lorveno.AdListener2
import app.storage.Logger2
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import io.odeeo.sdk.AdListener
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.callbackData.AdData
import io.odeeo.sdk.callbackData.ImpressionData

class AudioIconAdListener(
    val listener: AdListener2?,
    val adInfo: BaseAudioAd,
) : AdListener {

    // ── Lifecycle ──

    override fun onShow() {
        AdManager.hasAudioPlaying = true
    }

    override fun onClose(closeReason: AdUnit.CloseReason) {
        val adListener = listener
        if (adListener != null) {
            // The listener hears of the close before hasAudioPlaying is cleared, so anything it
            // starts from onClose still sees the audio as playing. The close always reports true.
            adListener.onClose(adInfo.mAdScene, true)
        }
        AdManager.hasAudioPlaying = false
    }

    override fun onShowFailed(
        adType: String?,
        errorShowReason: AdUnit.ErrorShowReason,
        description: String?,
    ) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        val adListener = listener
        if (adListener != null) {
            // The reason goes in as its enum ordinal, and a null description is appended as the
            // text null.
            val errorCode = AdErrorCode.create(
                AdErrorCode.CODE_SHOW_FAILED_AD_FAIL,
                StringDecryptor.decrypt("", "")
                        + errorShowReason.ordinal
                        + StringDecryptor.decrypt("", "")
                        + description
                        + ""
            )
            adListener.onShowFailed(adInfo.mAdScene, errorCode)
        }
    }

    // ── State changes ──

    override fun onPause(stateChangeReason: AdUnit.StateChangeReason) {
    }

    override fun onResume(stateChangeReason: AdUnit.StateChangeReason) {
    }

    override fun onAvailabilityChanged(available: Boolean, adData: AdData) {
        // Only a change to available sends a fill, with a count of 0. Losing availability is
        // ignored.
        if (available) {
            val adListener = listener
            if (adListener != null) {
                adListener.onFill(StringDecryptor.decrypt("", ""), 0)
            }
        }
    }

    override fun onRewardedPopupAppear() {
        // Both the popup opening and the popup closing only log the ad type.
        LogUtil2.appendAndLog(
            "",
            "",
            StringBuilder().append(adInfo.adType)
        )
    }

    override fun onReward(rewardItemAmount: Float) {
        Logger2.log(
            StringBuilder().append(adInfo.adType)
                .append(StringDecryptor.decrypt("", ""))
                .append(rewardItemAmount)
                .toString()
        )
    }

    override fun onRewardedPopupClosed(closeReason: AdUnit.CloseReason) {
        LogUtil2.appendAndLog(
            "",
            "",
            StringBuilder().append(adInfo.adType)
        )
    }

    override fun onImpression(impressionData: ImpressionData) {
        Logger2.log(StringDecryptor.decrypt("", "") + impressionData)
        val adListener = listener
        if (adListener != null) {
            // The show is reported from the impression, which is where the payable amount is
            // available, not from onShow.
            adListener.onShow(
                adInfo.mAdScene,
                StringDecryptor.decrypt("", ""),
                impressionData.payableAmount
            )
        }
    }

    override fun onClick() {
        val adListener = listener
        if (adListener != null) {
            adListener.onClick(
                adInfo.mAdScene,
                StringDecryptor.decrypt("", ""),
                0.0
            )
        }
    }

    override fun onMute(isMuted: Boolean) {
        Logger2.log(
            StringBuilder().append(adInfo.adType)
                .append(StringDecryptor.decrypt("", ""))
                .append(isMuted)
                .toString()
        )
    }
}
