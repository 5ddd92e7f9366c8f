// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): only the members this SDK calls.
package com.google.android.gms.ads.initialization;

/** The state of the SDK and its adapters once started. */
public interface InitializationStatus {
}
