// Stand-in for Google Play Billing (com.android.billingclient:billing): only the members this SDK calls or its billing wrapper needs.
package com.android.billingclient.api;

/** The product type an owned-purchases query asks for. */
public final class QueryPurchasesParams {
    private final String mProductType;

    private QueryPurchasesParams(String value) {
        mProductType = value;
    }

    public String getProductType() {
        return mProductType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds {@link QueryPurchasesParams}. */
    public static final class Builder {
        private String mProductType;

        private Builder() {
        }

        public Builder setProductType(String value) {
            mProductType = value;
            return this;
        }

        public QueryPurchasesParams build() {
            // A null product type is kept here; Play Billing's builder throws when it is not set.
            return new QueryPurchasesParams(mProductType);
        }
    }
}
