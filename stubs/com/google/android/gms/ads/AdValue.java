// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): only the members this SDK calls.
package com.google.android.gms.ads;

/** The value paid for an impression. */
public final class AdValue {
    private final long mValueMicros;
    private final String mCurrencyCode;

    AdValue(long valueMicros, String currencyCode) {
        mValueMicros = valueMicros;
        mCurrencyCode = currencyCode;
    }

    public long getValueMicros() {
        return mValueMicros;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    /** How precise the value is: one of {@link PrecisionType}. */
    public int getPrecisionType() {
        // Always UNKNOWN, whatever the ad; the SDK reports the network's precision.
        return PrecisionType.UNKNOWN;
    }

    /** How precise a value is. */
    public @interface PrecisionType {
        int UNKNOWN = 0;
        int ESTIMATED = 1;
        int PUBLISHER_PROVIDED = 2;
        int PRECISE = 3;
    }
}
