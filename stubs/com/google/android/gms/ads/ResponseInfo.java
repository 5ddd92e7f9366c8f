// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): only the members this SDK calls.
package com.google.android.gms.ads;

/** What answered a load. */
public final class ResponseInfo {
    private final AdapterResponseInfo mLoadedAdapterResponseInfo;

    ResponseInfo(AdapterResponseInfo loadedAdapterResponseInfo) {
        mLoadedAdapterResponseInfo = loadedAdapterResponseInfo;
    }

    /** The adapter that filled the ad. */
    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return mLoadedAdapterResponseInfo;
    }
}
