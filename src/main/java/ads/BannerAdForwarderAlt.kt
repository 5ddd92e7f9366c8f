package ads

import com.evlaLin.mediation.sdk.enums.AdErrorCode
import lorveno.AdEventListener2

// Forwards banner ad events to the registered SDK listener when enabled.
class BannerAdForwarderAlt(@JvmField val enabled: Boolean) : AdEventListener2 {
    override fun onAdClose(adId: String, rewarded: Boolean) {
        if (enabled) {
            EvlaLinSdk2.mEvlaLinSdkListener?.onBannerRemoved(adId)
        }
    }
    override fun onAdShow(adId: String) {
        if (enabled) {
            EvlaLinSdk2.mEvlaLinSdkListener?.onBannerShow(adId)
        }
    }
    override fun onAdShowFail(adId: String?, code: AdErrorCode) {
        if (enabled) {
            EvlaLinSdk2.mEvlaLinSdkListener?.onBannerShowFail(adId, code)
        }
    }
}
