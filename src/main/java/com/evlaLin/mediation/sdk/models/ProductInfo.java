/*
 * Wraps Google Play's ProductDetails together with the SDK's own sale kind. Every getter except
 * getSkuProductType reads straight from the wrapped details, so it returns exactly what Play
 * reported. getFormattedPrice picks one displayable price: it tries the one-time offer first, then
 * the first pricing phase of the first subscription offer.
 */
package com.evlaLin.mediation.sdk.models;

import com.android.billingclient.api.ProductDetails;
import com.evlaLin.mediation.sdk.enums.SkuProductType;

import java.util.List;

/**
 * A product on sale in Google Play, with the way the game sells it.
 */
public class ProductInfo {
    private final ProductDetails productDetails;
    private final SkuProductType skuProductType;

    /**
     * productDetails must be non-null, since every delegating getter dereferences it.
     */
    public ProductInfo(ProductDetails productDetails, SkuProductType skuProductType) {
        this.productDetails = productDetails;
        this.skuProductType = skuProductType;
    }

    /** Google Play's details of the product. */
    public ProductDetails getProductDetails() {
        return productDetails;
    }

    /** Product id. */
    public String getProduct() {
        return productDetails.getProductId();
    }

    /** How the game sells the product. */
    public SkuProductType getSkuProductType() {
        return skuProductType;
    }

    /** Name of the product. */
    public String getName() {
        return productDetails.getName();
    }

    /** Title of the product. */
    public String getTitle() {
        return productDetails.getTitle();
    }

    /** Description of the product. */
    public String getDescription() {
        return productDetails.getDescription();
    }

    /**
     * Price as Google Play formats it: the one-time price, or for a subscription the first phase of its first offer;
     * null when there is neither.
     */
    public String getFormattedPrice() {
        // This is checked first, so a product that has a one-time offer never reaches the
        // subscription branch.
        ProductDetails.OneTimePurchaseOfferDetails oneTime = productDetails.getOneTimePurchaseOfferDetails();
        if (oneTime != null) {
            return oneTime.getFormattedPrice();
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            return null;
        }
        // Only the first offer and its first phase count. For example, a subscription whose first
        // phase is a free trial followed by a paid phase shows the trial's formatted price, not
        // the paid one.
        List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
        return phases.isEmpty() ? null : phases.get(0).getFormattedPrice();
    }

    /** Offer of a one-time product; null for a subscription. */
    public ProductDetails.OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return productDetails.getOneTimePurchaseOfferDetails();
    }

    /** Offers of a subscription; null for a one-time product. */
    public List<ProductDetails.SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return productDetails.getSubscriptionOfferDetails();
    }
}
