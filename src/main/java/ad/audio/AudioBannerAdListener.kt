/*
 * Relays the Odeeo audio banner callbacks to the game-side AdListener2, tagging each report with
 * the scene kept on the AudioBannerAdAdapter. Availability becomes a fill, the impression becomes
 * the show report, a click becomes a click with amount 0.0, and a close becomes a close. onShow
 * and onClose set and clear the shared AdManager.hasAudioPlaying flag, which AdManager.showAudioAd
 * checks before it starts another audio ad. Reports are dropped when no callback was given, and
 * mute, reward and popup events are only logged.
 */
package ad.audio

import crypto.StringDecryptor
import ads.AdManager
import ads.LogUtil2
import lorveno.AdListener2
import app.storage.Logger2
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import io.odeeo.sdk.AdListener
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.callbackData.AdData
import io.odeeo.sdk.callbackData.ImpressionData

class AudioBannerAdListener(private val callback: AdListener2?, private val adapter: AudioBannerAdAdapter) : AdListener {
    /*音频广告播放当前是否可用*/
    override fun onAvailabilityChanged(arg: Boolean, adData: AdData) {
        // Only a change to available is reported, with a count of 0. Losing availability sends
        // nothing.
        if (arg) {
            if (callback != null) {
                callback.onFill(StringDecryptor.decrypt("", ""), 0)
            }
        }
    }

    override fun onClick() {
        if (callback != null) {
            callback.onClick(adapter.mAdScene, StringDecryptor.decrypt("", ""), 0.0)
        }
    }

    //音频广告被关闭时调用
    override fun onClose(closeReason: AdUnit.CloseReason) {
        AdManager.hasAudioPlaying = false
        if (callback != null) {
            // The close always reports true, since this banner has no reward to wait for.
            callback.onClose(adapter.mAdScene, true)
        }
    }

    /*在以下音频广告播放时调用：
音频广告播放开始；
广告播放暂停，然后广告被关闭
假设音频完成，音频广告被关闭*/
    override fun onImpression(impressionData: ImpressionData) {
        Logger2.log(StringDecryptor.decrypt("", "") + impressionData)
        if (callback != null) {
            // The show report is sent from the impression rather than from onShow, so it can carry
            // the payable amount.
            callback.onShow(adapter.mAdScene, StringDecryptor.decrypt("", ""), impressionData.payableAmount)
        }
    }

    override fun onMute(arg: Boolean) {
        Logger2.log(adapter.adType.toString() + StringDecryptor.decrypt("", "") + arg)
    }

    /*加载的音频文件完全播放时调用*/
    override fun onReward(arg: Float) {
        Logger2.log(adapter.adType.toString() + StringDecryptor.decrypt("", "") + arg)
    }

    /*显示完成音频弹出*/
    override fun onRewardedPopupAppear() {
        LogUtil2.appendAndLog("", "", StringBuilder().append(adapter.adType))
    }

    /*尝试关闭完成音频弹出*/
    override fun onRewardedPopupClosed(closeReason: AdUnit.CloseReason) {
        LogUtil2.appendAndLog("", "", StringBuilder().append(adapter.adType))
    }

    /*在开始播放音频广告时调用。音频可以在很短的时间内开始播放，因此此回调可能在OdeeoEvents.onImpression之前或错误之后被调用。*/
    override fun onShow() {
        AdManager.hasAudioPlaying = true
    }

    /*音频广告展示失败时调用，附带广告位、原因和错误细节*/
    override fun onShowFailed(placement: String, reason: AdUnit.ErrorShowReason, message: String?) {
        if (callback != null) {
            // The reason is sent as its enum ordinal, and string concatenation turns a null
            // message into the text null.
            callback.onShowFailed(adapter.mAdScene, AdErrorCode.create(AdErrorCode.CODE_SHOW_FAILED_AD_FAIL, StringDecryptor.decrypt("", "") + reason.ordinal + StringDecryptor.decrypt("", "") + message + ""))
        }
    }

    //假设音频正在播放，整个屏幕上的音频接口在暂停时调用
    override fun onPause(reason: AdUnit.StateChangeReason) {

    }

    //假设音频正在播放，整个屏幕上的音频接口正在恢复时调用
    override fun onResume(reason: AdUnit.StateChangeReason) {

    }

}
