/*
 * Handles reward video show, show-fail and close events. Each handler first hides the loading
 * dialog, then passes the event and its placement to the SDK-wide listener if one is set.
 */
package ads

import lorveno.AdEventListener2
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class RewardVideoAdListener : AdEventListener2 {
    override fun onAdShow(placement: String) {
        EvlaLinSdk2.hideLoadingDialog()
        EvlaLinSdk2.mEvlaLinSdkListener?.onRewardVideoShow(placement)
    }

    override fun onAdShowFail(placement: String?, error: AdErrorCode) {
        EvlaLinSdk2.hideLoadingDialog()
        EvlaLinSdk2.mEvlaLinSdkListener?.onRewardVideoShowFail(placement, error)
    }

    override fun onAdClose(placement: String, isCompleted: Boolean) {
        EvlaLinSdk2.hideLoadingDialog()
        // isCompleted is passed through to the listener unchanged.
        EvlaLinSdk2.mEvlaLinSdkListener?.onRewardVideoClose(placement, isCompleted)
    }
}
