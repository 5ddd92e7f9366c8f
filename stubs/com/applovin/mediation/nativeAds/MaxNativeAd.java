// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.mediation.nativeAds;

/** The native part of a loaded native ad. */
public class MaxNativeAd {
    MaxNativeAd() {
    }

    /** Whether the ad has expired (it never does here). */
    public boolean isExpired() {
        return false;
    }
}
