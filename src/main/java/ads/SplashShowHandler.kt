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
                SdkInitState.NONE -> AdErrorCode.fromCode(10000017)
                SdkInitState.FAIL -> AdErrorCode(10000018, AdErrorCode.fromCode(10000018).message.format(AdManager.mSdkInitFailMsg))
                SdkInitState.SUCCESS -> AdErrorCode.fromCode(10000003)
            }
            ThinkingTracker.trackSdkAdShowFail(adPosition, AdType.SPLASH.getTypeName(), sdkInitStateCode.code, sdkInitStateCode.message)
        }
        return true
    }
}
