// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.mediation.nativeAds;

import com.applovin.impl.mediation.StandInAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/** Loads and renders the native ads of one ad unit. */
public class MaxNativeAdLoader {
    private final String mAdUnitId;
    private MaxNativeAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;

    public MaxNativeAdLoader(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        mListener = listener;
    }

    /** Loads an ad with no view; the listener hears it loaded (view null) or failed. */
    public void loadAd() {
        MaxError error = StandInAd.loadError();
        MaxAd ad = new StandInAd(mAdUnitId, MaxAdFormat.NATIVE, new MaxNativeAd());
        StandInAd.post(() -> {
            if (mListener == null) {
                return;
            }
            if (error != null) {
                mListener.onNativeAdLoadFailed(mAdUnitId, error);
            } else {
                mListener.onNativeAdLoaded(null, ad);
            }
        });
    }

    /** Renders {@code ad} into {@code view}; the impression's revenue is then paid. */
    public boolean render(MaxNativeAdView view, MaxAd ad) {
        if (ad == null || ad.getNativeAd() == null) {
            return false;
        }
        StandInAd.post(() -> {
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(ad);
            }
        });
        return true;
    }

    /** Destroys a loaded ad (nothing to free here). */
    public void destroy(MaxAd ad) {
    }
}
