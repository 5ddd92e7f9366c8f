// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): only the members this SDK calls.
package com.google.android.gms.ads;

/** Hears the value paid for each impression. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
