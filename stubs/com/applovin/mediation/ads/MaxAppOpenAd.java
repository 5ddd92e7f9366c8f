// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.mediation.ads;

import com.applovin.impl.mediation.StandInFullscreenAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/** An app-open ad of one ad unit. */
public class MaxAppOpenAd {
    private final StandInFullscreenAd mAd;

    public MaxAppOpenAd(String adUnitId) {
        mAd = new StandInFullscreenAd(adUnitId, MaxAdFormat.APP_OPEN);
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
    public void showAd() {
        mAd.show();
    }

    public void destroy() {
        mAd.destroy();
    }
}
