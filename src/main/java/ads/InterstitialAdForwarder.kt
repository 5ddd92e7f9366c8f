/*
 * Relays interstitial show, show-failure and close events to the listener stored in EvlaLinSdk2
 * when enabled is true; if enabled is false or no listener is set, each callback does nothing.
 */
package ads

import com.evlaLin.mediation.sdk.enums.AdErrorCode
import lorveno.AdEventListener2

// Forwards interstitial ad events to the registered SDK listener when enabled.
class InterstitialAdForwarder(@JvmField val enabled: Boolean) : AdEventListener2 {
    /**
     * The rewarded flag is not passed on to onInterstitialClose.
     */
    override fun onAdClose(adId: String, rewarded: Boolean) {
        if (enabled) {
            EvlaLinSdk2.mEvlaLinSdkListener?.onInterstitialClose(adId)
        }
    }
    override fun onAdShow(adId: String) {
        if (enabled) {
            EvlaLinSdk2.mEvlaLinSdkListener?.onInterstitialShow(adId)
        }
    }
    override fun onAdShowFail(adId: String?, code: AdErrorCode) {
        if (enabled) {
            EvlaLinSdk2.mEvlaLinSdkListener?.onInterstitialShowFail(adId, code)
        }
    }
}
