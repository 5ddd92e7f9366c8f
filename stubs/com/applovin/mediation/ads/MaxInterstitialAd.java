// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.impl.mediation.StandInFullscreenAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/** An interstitial ad of one ad unit. */
public class MaxInterstitialAd {
    private final StandInFullscreenAd mAd;

    public MaxInterstitialAd(String adUnitId) {
        mAd = new StandInFullscreenAd(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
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
        mAd.destroy();
    }
}
