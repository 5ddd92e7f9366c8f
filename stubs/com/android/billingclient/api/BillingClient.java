// Stand-in for Google Play Billing (com.android.billingclient:billing): only the members this SDK calls or its billing wrapper needs.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play Billing client. It connects at once; it answers the products and owned purchases a test
 * registered (none by default); a purchase flow ends with USER_CANCELED unless a test set the next
 * purchase result; acknowledge and consume answer OK. Answers are posted to the main looper.
 */
public final class BillingClient {

    /** Products that product-detail queries answer (by id and type); a test adds them. */
    public static final List<ProductDetails> products = new ArrayList<>();

    /** Owned purchases by product type ({@link ProductType}); a test puts them. */
    public static final Map<String, List<Purchase>> ownedPurchases = new HashMap<>();

    /** Purchase tokens that {@link #consumeAsync} was asked to consume; a test reads them. */
    public static final List<String> consumedTokens = new ArrayList<>();

    private static BillingResult sNextPurchaseResult;
    private static List<Purchase> sNextPurchases;

    /** Sets what the next purchase flow answers to the PurchasesUpdatedListener (once). */
    public static void setNextPurchaseResult(BillingResult result, List<Purchase> purchases) {
        sNextPurchaseResult = result;
        sNextPurchases = purchases;
    }

    /** Forgets the products, owned purchases, consumed tokens and next purchase result. */
    public static void reset() {
        products.clear();
        ownedPurchases.clear();
        consumedTokens.clear();
        setNextPurchaseResult(null, null);
    }

    /** Response codes. */
    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;

        private BillingResponseCode() {
        }
    }

    /** Product types. */
    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /** Features for {@link #isFeatureSupported(String)}. */
    public static final class FeatureType {
        public static final String PRODUCT_DETAILS = "fff";

        private FeatureType() {
        }
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** Starts building a client. */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Builds a {@link BillingClient}. */
    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        private Builder() {
        }

        /** Sets the listener that hears purchase results. */
        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /** Accepted; pending purchases need nothing more here. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // Builds even with no listener here; Play Billing's build throws when no
            // PurchasesUpdatedListener was set.
            return new BillingClient(mListener);
        }
    }

    /** Connects; the listener hears OK. */
    public void startConnection(BillingClientStateListener listener) {
        // Always answers OK on the main looper; Play Billing binds to the Play Store service and
        // can answer with an error.
        mMainHandler.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    /** Disconnects. */
    public void endConnection() {
        mReady = false;
    }

    /** True once connected and until {@link #endConnection()}. */
    public boolean isReady() {
        return mReady;
    }

    /** Every feature is supported: answers OK. */
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK);
    }

    /** Answers OK with the registered {@link #products} that the query names. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        // Like the other calls here, it answers whether or not the client is connected; Play
        // Billing answers SERVICE_DISCONNECTED when it is not.
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails details : products) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                if (product.getProductId().equals(details.getProductId())
                        && product.getProductType().equals(details.getProductType())) {
                    found.add(details);
                    break;
                }
            }
        }
        mMainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), found));
    }

    /** Answers OK with the {@link #ownedPurchases} of the queried type (empty by default). */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = ownedPurchases.get(params.getProductType());
        List<Purchase> found = owned == null ? new ArrayList<>() : new ArrayList<>(owned);
        mMainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), found));
    }

    /**
     * Launches the flow (answers OK); the PurchasesUpdatedListener then hears the result a test set
     * with {@link #setNextPurchaseResult}, or USER_CANCELED with no purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // A set result serves one flow and is cleared before posting. With none set, USER_CANCELED
        // and null purchases come back, where Play Billing shows its purchase screen and answers
        // with the player's choice.
        BillingResult purchaseResult = sNextPurchaseResult != null ? sNextPurchaseResult : result(BillingResponseCode.USER_CANCELED);
        List<Purchase> purchases = sNextPurchaseResult != null ? sNextPurchases : null;
        setNextPurchaseResult(null, null);
        mMainHandler.post(() -> mListener.onPurchasesUpdated(purchaseResult, purchases));
        return result(BillingResponseCode.OK);
    }

    /** Answers OK. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mMainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }

    /** Keeps the purchase token in {@link #consumedTokens}; answers OK with it. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // Records the token but leaves the purchase in ownedPurchases, so queries still answer it;
        // in Play Billing a consumed purchase is no longer owned.
        consumedTokens.add(params.getPurchaseToken());
        mMainHandler.post(() -> listener.onConsumeResponse(result(BillingResponseCode.OK), params.getPurchaseToken()));
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }
}
