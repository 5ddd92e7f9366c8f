// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): only the members this SDK calls.
package com.google.android.gms.ads.initialization;

/** Hears that the SDK has started. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
