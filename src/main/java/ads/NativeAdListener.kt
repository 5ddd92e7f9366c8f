package ads

import ads.EvlaLinSdk2 as SdkController
import lorveno.AdEventListener2
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class NativeAdListener(
    private val forwardEvents: Boolean
) : AdEventListener2 {
    override fun onAdShow(placement: String) {
        if (forwardEvents) {
            SdkController.mEvlaLinSdkListener?.onNativeShow(placement)
        }
    }

    override fun onAdShowFail(placement: String?, error: AdErrorCode) {
        if (forwardEvents) {
            SdkController.mEvlaLinSdkListener?.onNativeShowFail(placement, error)
        }
    }

    override fun onAdClose(placement: String, isCompleted: Boolean) {
        if (forwardEvents) {
            SdkController.mEvlaLinSdkListener?.onNativeRemoved(placement)
        }
    }
}
