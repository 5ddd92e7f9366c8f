// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): only the members this SDK calls.
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/** An ad request. */
public final class AdRequest {
    private AdRequest() {
    }

    /** Builds an {@link AdRequest}. */
    public static final class Builder {
        public Builder() {
        }

        /** Adds extras for an adapter. */
        public Builder addNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapterClass, Bundle networkExtras) {
            // Extras are dropped; the SDK hands them to the named adapter.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
