// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

/** A loaded ad. */
public interface MaxAd {
    /** Revenue of the ad's impression. */
    double getRevenue();

    /** Name of the network that filled the ad. */
    String getNetworkName();

    /** The ad unit id. */
    String getAdUnitId();

    /** The placement, or null. */
    String getPlacement();

    /** The ad's format. */
    MaxAdFormat getFormat();

    /** The native ad, or null for other formats. */
    MaxNativeAd getNativeAd();
}
