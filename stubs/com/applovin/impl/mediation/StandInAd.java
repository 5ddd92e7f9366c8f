// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.impl.mediation;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdk;

/** A loaded ad, with the revenue and network name the test controls of {@link AppLovinSdk} hold when it loads. */
public final class StandInAd implements MaxAd {
    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private final MaxNativeAd mNativeAd;
    /**
     * Revenue and network name are copied from the test's AppLovinSdk fields when this object is
     * built, at the start of a load, so a later change to those fields does not reach it; in MAX
     * they come from the network that filled the ad.
     */
    private final double mRevenue = AppLovinSdk.adRevenue;
    private final String mNetworkName = AppLovinSdk.adNetworkName;

    public StandInAd(String adUnitId, MaxAdFormat format, MaxNativeAd nativeAd) {
        mAdUnitId = adUnitId;
        mFormat = format;
        mNativeAd = nativeAd;
    }

    /** Runs {@code task} on the main thread, as the SDK calls back. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** The error a load started now fails with, or null when it loads. */
    public static MaxError loadError() {
        Integer code = AppLovinSdk.loadErrorCode;
        if (code == null) {
            return null;
        }
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return "";
            }
        };
    }

    @Override
    public double getRevenue() {
        return mRevenue;
    }

    @Override
    public String getNetworkName() {
        return mNetworkName;
    }

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }

    @Override
    public String getPlacement() {
        return null;
    }

    @Override
    public MaxAdFormat getFormat() {
        return mFormat;
    }

    @Override
    public MaxNativeAd getNativeAd() {
        return mNativeAd;
    }
}
