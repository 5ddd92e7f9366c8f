package ads

import ads.EvlaLinSdk2 as SdkController
import lorveno.AdEventListener2
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class RewardVideoAdListener : AdEventListener2 {
    override fun onAdShow(placement: String) {
        SdkController.hideLoadingDialog()
        SdkController.mEvlaLinSdkListener?.onRewardVideoShow(placement)
    }

    override fun onAdShowFail(placement: String?, error: AdErrorCode) {
        SdkController.hideLoadingDialog()
        SdkController.mEvlaLinSdkListener?.onRewardVideoShowFail(placement, error)
    }

    override fun onAdClose(placement: String, isCompleted: Boolean) {
        SdkController.hideLoadingDialog()
        SdkController.mEvlaLinSdkListener?.onRewardVideoClose(placement, isCompleted)
    }
}
