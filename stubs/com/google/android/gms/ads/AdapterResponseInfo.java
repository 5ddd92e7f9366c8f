// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): only the members this SDK calls.
package com.google.android.gms.ads;

/** One adapter's answer to a load. */
public final class AdapterResponseInfo {
    private final String mAdSourceName;

    AdapterResponseInfo(String adSourceName) {
        mAdSourceName = adSourceName;
    }

    /** Name of the ad source. */
    public String getAdSourceName() {
        return mAdSourceName;
    }
}
