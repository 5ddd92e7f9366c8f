// Stand-in for Google Play Billing (com.android.billingclient:billing): only the members this SDK calls or its billing wrapper needs.
package com.android.billingclient.api;

/** The purchase to acknowledge. */
public final class AcknowledgePurchaseParams {
    private final String mPurchaseToken;

    private AcknowledgePurchaseParams(String value) {
        mPurchaseToken = value;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds {@link AcknowledgePurchaseParams}. */
    public static final class Builder {
        private String mPurchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String value) {
            mPurchaseToken = value;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            // Builds without a token here; Play Billing's build throws if none was set.
            return new AcknowledgePurchaseParams(mPurchaseToken);
        }
    }
}
