// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): only the members this SDK calls.
package com.google.android.gms.ads;

/** Hears a banner's events, on the main thread. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
