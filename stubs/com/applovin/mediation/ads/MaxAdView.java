// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.mediation.ads;

import android.app.ActivityThread;
import android.widget.FrameLayout;

import com.applovin.impl.mediation.StandInAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/** A banner view of one ad unit; each time it is attached to a window with a loaded ad, that ad's revenue is paid. */
public class MaxAdView extends FrameLayout {
    private final String mAdUnitId;
    private MaxAdViewAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private MaxAd mAd;
    private boolean mDestroyed;

    public MaxAdView(String adUnitId) {
        super(ActivityThread.currentApplication());
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    /** Loads an ad; the listener hears it loaded or failed. */
    public void loadAd() {
        // Each call loads one ad, and no load ever follows on its own; a MAX banner refreshes
        // itself by default once loaded.
        MaxError error = StandInAd.loadError();
        MaxAd ad = new StandInAd(mAdUnitId, MaxAdFormat.BANNER, null);
        StandInAd.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (error != null) {
                if (mListener != null) {
                    mListener.onAdLoadFailed(mAdUnitId, error);
                }
                return;
            }
            mAd = ad;
            if (mListener != null) {
                mListener.onAdLoaded(ad);
            }
            if (isAttachedToWindow()) {
                payRevenue();
            }
        });
    }

    /** Sets an extra parameter (no effect here). */
    public void setExtraParameter(String key, String value) {
    }

    /** Starts refreshing the banner (no effect here). */
    public void startAutoRefresh() {
    }

    /** Stops refreshing the banner (no effect here). */
    public void stopAutoRefresh() {
    }

    public void destroy() {
        mDestroyed = true;
        mAd = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAd != null) {
            StandInAd.post(this::payRevenue);
        }
    }

    private void payRevenue() {
        MaxAd ad = mAd;
        if (!mDestroyed && ad != null && mRevenueListener != null) {
            mRevenueListener.onAdRevenuePaid(ad);
        }
    }
}
