// Stand-in for the Google Play services advertising id (com.google.android.gms:play-services-ads-identifier): only the members this SDK calls.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;

/** Reads the advertising id; without one set by a test, Play services are missing. */
public class AdvertisingIdClient {

    /** What {@link #getAdvertisingIdInfo} answers; null (the default): it throws GooglePlayServicesNotAvailableException. */
    public static Info info;

    /** The advertising id info a test set, or GooglePlayServicesNotAvailableException. */
    public static Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException {
        // The context is ignored and the answer comes only from the static info, whereas the real
        // client asks Google Play services and refuses to run on the main thread.
        if (info == null) {
            throw new GooglePlayServicesNotAvailableException();
        }
        return info;
    }

    /** An advertising id and its limit-ad-tracking flag. */
    public static final class Info {
        private final String mAdvertisingId;
        private final boolean mLimitAdTrackingEnabled;

        public Info(String advertisingId, boolean limitAdTrackingEnabled) {
            mAdvertisingId = advertisingId;
            mLimitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return mAdvertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return mLimitAdTrackingEnabled;
        }
    }
}
