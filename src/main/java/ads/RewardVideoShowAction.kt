/*
 * Callback for a reward video request. With an instance, it shows the ad through a
 * RewardVideoAdListener, which then handles hiding the loading dialog. With null, it builds an
 * error from the SDK init state, notifies the SDK listener, tracks the failure, hides the loading
 * dialog and asks AdEngineManager to check reward fill. It returns true in both cases.
 */
package ads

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
                SdkInitState.NONE -> AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_NOT_INIT)
                SdkInitState.FAIL -> {
                    // The base message acts as a format string and is filled with
                    // AdManager.mSdkInitFailMsg.
                    val baseMsg = AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_INIT_FAIL).message
                    AdErrorCode(
                        AdErrorCode.CODE_SHOW_FAILED_AD_SDK_INIT_FAIL,
                        String.format(baseMsg, AdManager.mSdkInitFailMsg)
                    )
                }
                SdkInitState.SUCCESS -> AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_NOT_READY)
            }
            // Unlike the native action, this failure path always notifies the listener.
            EvlaLinSdk2.mEvlaLinSdkListener?.onRewardVideoShowFail(placement, errorCode)
            ThinkingTracker.trackSdkAdShowFail(
                placement,
                AdType.REWARD.typeName,
                errorCode.code,
                errorCode.message
            )
            // On this path no RewardVideoAdListener exists to close the dialog, so it is hidden
            // here.
            EvlaLinSdk2.hideLoadingDialog()
            // The fill check runs last, after the failure has been reported and tracked.
            AdEngineManager.checkAdFill(AdType.REWARD.typeName)
        }
        return true
    }
}
