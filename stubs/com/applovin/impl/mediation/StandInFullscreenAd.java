// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/** The load, show and close of an interstitial, rewarded or app-open ad. */
public final class StandInFullscreenAd {
    private static StandInFullscreenAd sShown;

    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private MaxAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private MaxAd mReadyAd;
    private MaxAd mShownAd;
    private boolean mDestroyed;

    public StandInFullscreenAd(String adUnitId, MaxAdFormat format) {
        mAdUnitId = adUnitId;
        mFormat = format;
    }

    /** Closes the ad now shown: a rewarded ad first grants its reward when {@code rewarded}, then it is hidden. */
    public static void closeShown(boolean rewarded) {
        StandInFullscreenAd shown = sShown;
        if (shown == null) {
            return;
        }
        sShown = null;
        MaxAd ad = shown.mShownAd;
        shown.mShownAd = null;
        StandInAd.post(() -> {
            MaxAdListener listener = shown.mListener;
            if (shown.mDestroyed || listener == null) {
                return;
            }
            if (rewarded && listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {
                });
            }
            listener.onAdHidden(ad);
        });
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void load() {
        MaxError error = StandInAd.loadError();
        MaxAd ad = new StandInAd(mAdUnitId, mFormat, null);
        StandInAd.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (error == null) {
                mReadyAd = ad;
            }
            if (mListener == null) {
                return;
            }
            if (error != null) {
                mListener.onAdLoadFailed(mAdUnitId, error);
            } else {
                mListener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return mReadyAd != null && !mDestroyed;
    }

    /** Shows the ready ad: its revenue is paid, then it is displayed, and it stays shown until closed. */
    public void show() {
        MaxAd ad = mReadyAd;
        if (ad == null || mDestroyed) {
            return;
        }
        mReadyAd = null;
        mShownAd = ad;
        // Only the last shown ad is tracked, and nothing hides it but closeShown; in MAX a
        // fullscreen ad closes when the user dismisses it.
        sShown = this;
        StandInAd.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(ad);
            }
            if (mListener != null) {
                mListener.onAdDisplayed(ad);
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        mReadyAd = null;
    }
}
