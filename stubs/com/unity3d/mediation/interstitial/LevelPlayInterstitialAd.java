// Stand-in for the LevelPlay SDK (com.unity3d.ads-mediation:mediation-sdk): only the members this SDK calls.
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionData;

import java.util.UUID;

public final class LevelPlayInterstitialAd {
    private static LevelPlayInterstitialAd sShown;

    private final String mAdUnitId;
    private LevelPlayInterstitialAdListener mListener;
    private LevelPlayAdInfo mAdInfo;
    private boolean mReady;

    public LevelPlayInterstitialAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        mListener = listener;
    }

    /** Loads on the main looper with {@link LevelPlay#loadedAdNetwork} and revenue, or fails with {@link LevelPlay#nextLoadError}. */
    public void loadAd() {
        LevelPlayAdError error = LevelPlay.nextLoadError;
        LevelPlay.nextLoadError = null;
        LevelPlayAdInfo info = new LevelPlayAdInfo(UUID.randomUUID().toString(), mAdUnitId,
                LevelPlay.loadedAdNetwork, LevelPlay.loadedAdRevenue);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                mListener.onAdLoadFailed(error);
            } else {
                mAdInfo = info;
                mReady = true;
                // Clicks, display failures and info changes are never reported here, unlike in
                // LevelPlay.
                mListener.onAdLoaded(info);
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    /** Shows a loaded ad: its impression data, then displayed, on the main looper; it stays shown until {@link #closeShown()}. */
    public void showAd(Activity activity) {
        if (!mReady) {
            return;
        }
        mReady = false;
        sShown = this;
        LevelPlayAdInfo info = mAdInfo;
        // The activity is not used, while LevelPlay opens the ad on top of it.
        new Handler(Looper.getMainLooper()).post(() -> {
            LevelPlay.notifyImpression(new LevelPlayImpressionData(info.getAuctionId(), info.getAdUnitId(), null,
                    null, info.getAdNetwork(), info.getRevenue(), null, null));
            mListener.onAdDisplayed(info);
        });
    }

    /** Test control: the user closes the interstitial being shown. */
    public static void closeShown() {
        LevelPlayInterstitialAd ad = sShown;
        sShown = null;
        if (ad != null) {
            ad.mListener.onAdClosed(ad.mAdInfo);
        }
    }
}
