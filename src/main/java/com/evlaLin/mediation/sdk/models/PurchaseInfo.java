/*
 * Wraps a Google Play Purchase with the sale kind and, when they were fetched, the product's
 * details. Every getter other than those two reads from the wrapped purchase, so callers see
 * Play's own values for id, token, state and signature.
 */
package com.evlaLin.mediation.sdk.models;

import com.android.billingclient.api.Purchase;
import com.evlaLin.mediation.sdk.enums.SkuProductType;

/**
 * A Google Play purchase of one product, with the way the game sells it and the product's details when known.
 */
public class PurchaseInfo {
    private final Purchase purchase;
    private final SkuProductType skuProductType;
    private final ProductInfo productInfo;

    /**
     * purchase must be non-null because the getters dereference it; productInfo may be null, so
     * callers of getProductInfo must allow for that.
     */
    public PurchaseInfo(Purchase purchase, SkuProductType skuProductType, ProductInfo productInfo) {
        this.purchase = purchase;
        this.skuProductType = skuProductType;
        this.productInfo = productInfo;
    }

    /** Google Play's purchase. */
    public Purchase getPurchase() {
        return purchase;
    }

    /** Id of the purchased product. */
    public String getProduct() {
        // Only the first id is returned; a purchase naming several products reports just that one.
        return purchase.getProducts().get(0);
    }

    /** How the game sells the product. */
    public SkuProductType getSkuProductType() {
        return skuProductType;
    }

    /** Details of the purchased product; null when they were not fetched. */
    public ProductInfo getProductInfo() {
        return productInfo;
    }

    /** Google Play's order id. */
    public String getOrderId() {
        return purchase.getOrderId();
    }

    /** Token of the purchase. */
    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    /** Purchase data as Google Play signed it. */
    public String getOriginalJson() {
        return purchase.getOriginalJson();
    }

    /** Google Play's signature of {@link #getOriginalJson()}. */
    public String getSignature() {
        return purchase.getSignature();
    }

    /** Number of items bought. */
    public int getQuantity() {
        // This is above 1 only when several items of the product were bought in one purchase.
        return purchase.getQuantity();
    }

    /** Whether the purchase is acknowledged. */
    public boolean isAcknowledged() {
        return purchase.isAcknowledged();
    }

    /** Google Play's state of the purchase ({@code Purchase.PurchaseState}). */
    public int getPurchaseState() {
        return purchase.getPurchaseState();
    }
}
