/*
 * Shows an interstitial ad for the placement when an ad instance is supplied. Otherwise it reports
 * a show failure whose error code depends on the SDK init state, tracks that failure, and asks for
 * the insert pool to be refilled.
 */
package ads

import lorveno.AdInstance
import app.storage.ThinkingTracker
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.SdkInitState
import crypto.StringDecryptor

// 展示插屏广告
class InterstitialShowHandler(private val adPosition: String, private val notifyListener: Boolean) : (AdInstance?) -> Boolean {
    /**
     * Always returns true, whether the ad was shown or the failure path ran.
     */
    override fun invoke(ad: AdInstance?): Boolean {
        if (ad != null) {
            ad.showAd(adPosition, InterstitialAdForwarder(notifyListener))
        } else {
            // sdk初始化结果码
            val sdkInitStateCode = when (AdManager.mSdkInitState) {
                SdkInitState.NONE -> AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_NOT_INIT)
                // A failed init keeps its own code but formats the stored init failure message
                // into that code's message text.
                SdkInitState.FAIL -> AdErrorCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_INIT_FAIL, AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_INIT_FAIL).message.format(AdManager.mSdkInitFailMsg))
                SdkInitState.SUCCESS -> AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_NOT_READY)
            }
            // The listener hears about the failure only when notifyListener is set; the tracking
            // below runs in either case.
            if (notifyListener) {
                EvlaLinSdk2.mEvlaLinSdkListener?.onInterstitialShowFail(adPosition, sdkInitStateCode)
            }
            ThinkingTracker.trackSdkAdShowFail(adPosition, AdType.INSERT.getTypeName(), sdkInitStateCode.code, sdkInitStateCode.message)
            if (adPosition == StringDecryptor.decrypt("", "")) { // 游戏场景且播放插屏
                AdLifecycleManager.isCheckingSceneInterPlayTime = false
            }
            // 广告池不满则定时填充插屏
            AdEngineManager.checkAdFill(AdType.INSERT.getTypeName())
        }
        return true
    }
}
