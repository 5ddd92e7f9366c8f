/*
 * Shows a splash ad when one is given; otherwise logs and tracks a show failure whose code depends
 * on the SDK's init state.
 */
package ads

import lorveno.AdInstance
import app.storage.Logger2
import app.storage.ThinkingTracker
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.SdkInitState
import crypto.StringDecryptor

// 展示开屏广告
class SplashShowHandler(private val adPosition: String) : (AdInstance?) -> Boolean {
    override fun invoke(ad: AdInstance?): Boolean {
        if (ad != null) {
            ad.showAd(adPosition, NoOpAdListener())
        } else {
            Logger2.logE(StringDecryptor.decrypt("", ""))
            // sdk初始化结果码
            val sdkInitStateCode = when (AdManager.mSdkInitState) {
                SdkInitState.NONE -> AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_NOT_INIT)
                // On FAIL the code's message template is formatted with mSdkInitFailMsg, so the
                // tracked message carries the stored failure text.
                SdkInitState.FAIL -> AdErrorCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_INIT_FAIL, AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_INIT_FAIL).message.format(AdManager.mSdkInitFailMsg))
                SdkInitState.SUCCESS -> AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_NOT_READY)
            }
            ThinkingTracker.trackSdkAdShowFail(adPosition, AdType.SPLASH.getTypeName(), sdkInitStateCode.code, sdkInitStateCode.message)
        }
        // Returns true whether or not an ad was shown.
        return true
    }
}
