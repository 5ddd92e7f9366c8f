// Stand-in for the AdMob mediation adapter of Google Mobile Ads (com.google.android.gms:play-services-ads): only the members this SDK calls.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/** The AdMob adapter, named as the receiver of an ad request's extras. */
public final class AdMobAdapter implements MediationExtrasReceiver {
}
