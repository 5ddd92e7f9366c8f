package ads

import ads.EvlaLinSdk2 as SdkController
import app.storage.ThinkingTracker
import lorveno.AdInstance
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.SdkInitState

class RewardVideoShowAction(
    private val placement: String
) : Function1<AdInstance?, Boolean> {

    override fun invoke(instance: AdInstance?): Boolean {
        if (instance != null) {
            instance.showAd(placement, RewardVideoAdListener())
        } else {
            val initState = AdManager.mSdkInitState
            // Map the SDK init state to the error reported for the failed show.
            val errorCode = when (initState) {
                SdkInitState.NONE -> AdErrorCode.fromCode(10000017)
                SdkInitState.FAIL -> {
                    val baseMsg = AdErrorCode.fromCode(10000018).message
                    AdErrorCode(
                        10000018,
                        String.format(baseMsg, AdManager.mSdkInitFailMsg)
                    )
                }
                SdkInitState.SUCCESS -> AdErrorCode.fromCode(10000003)
            }
            SdkController.mEvlaLinSdkListener?.onRewardVideoShowFail(placement, errorCode)
            ThinkingTracker.trackSdkAdShowFail(
                placement,
                AdType.REWARD.typeName,
                errorCode.code,
                errorCode.message
            )
            SdkController.hideLoadingDialog()
            AdEngineManager.checkAdFill(AdType.REWARD.typeName)
        }
        return true
    }
}
