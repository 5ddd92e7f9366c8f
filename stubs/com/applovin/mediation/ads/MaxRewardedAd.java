// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.impl.mediation.StandInFullscreenAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/** The rewarded ad of one ad unit. */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private final String mAdUnitId;
    private final StandInFullscreenAd mAd;

    private MaxRewardedAd(String adUnitId) {
        mAdUnitId = adUnitId;
        mAd = new StandInFullscreenAd(adUnitId, MaxAdFormat.REWARDED);
    }

    /** The one rewarded ad of the ad unit, until it is destroyed. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        MaxRewardedAd ad = sInstances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            sInstances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        mAd.setListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mAd.setRevenueListener(listener);
    }

    /** Loads an ad; the listener hears it loaded or failed. */
    public void loadAd() {
        mAd.load();
    }

    public boolean isReady() {
        return mAd.isReady();
    }

    /** Shows the ready ad; it stays shown until closed ({@code AppLovinSdk.closeShownAd}). */
    public void showAd(Activity activity) {
        // The activity is ignored here; MAX shows the ad over that activity.
        mAd.show();
    }

    public void destroy() {
        synchronized (MaxRewardedAd.class) {
            sInstances.remove(mAdUnitId);
        }
        mAd.destroy();
    }
}
