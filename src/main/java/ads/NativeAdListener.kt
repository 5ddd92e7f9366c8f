/*
 * Forwards native ad show, show-fail and close events to the SDK-wide listener, if one is set. It
 * does this only when forwardEvents is true; otherwise every event is dropped.
 */
package ads

import lorveno.AdEventListener2
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class NativeAdListener(
    private val forwardEvents: Boolean
) : AdEventListener2 {
    override fun onAdShow(placement: String) {
        if (forwardEvents) {
            EvlaLinSdk2.mEvlaLinSdkListener?.onNativeShow(placement)
        }
    }

    override fun onAdShowFail(placement: String?, error: AdErrorCode) {
        if (forwardEvents) {
            EvlaLinSdk2.mEvlaLinSdkListener?.onNativeShowFail(placement, error)
        }
    }

    /**
     * A close is reported to the listener as a removal, and isCompleted is not passed on.
     */
    override fun onAdClose(placement: String, isCompleted: Boolean) {
        if (forwardEvents) {
            EvlaLinSdk2.mEvlaLinSdkListener?.onNativeRemoved(placement)
        }
    }
}
