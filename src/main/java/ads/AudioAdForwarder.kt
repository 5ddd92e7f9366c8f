package ads

import com.evlaLin.mediation.sdk.enums.AdErrorCode
import lorveno.AdEventListener2
import io.odeeo.sdk.AdUnit

// Forwards audio ad events to the registered SDK listener, tagged with the placement type.
class AudioAdForwarder(@JvmField val placementType: AdUnit.PlacementType) : AdEventListener2 {
    override fun onAdClose(adId: String, rewarded: Boolean) {
        EvlaLinSdk2.mEvlaLinSdkListener?.onAudioClose(adId, placementType, rewarded)
    }
    override fun onAdShow(adId: String) {
        EvlaLinSdk2.mEvlaLinSdkListener?.onAudioShow(adId, placementType)
    }
    override fun onAdShowFail(adId: String?, code: AdErrorCode) {
        EvlaLinSdk2.mEvlaLinSdkListener?.onAudioShowFail(adId, placementType, code)
    }
}
