// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): only the members this SDK calls.
package com.google.android.gms.ads.mediation;

/** An adapter that takes network extras in an ad request. */
public interface MediationExtrasReceiver {
}
