// Stand-in for Google Play Billing (com.android.billingclient:billing): only the members this SDK calls or its billing wrapper needs.
package com.android.billingclient.api;

import java.util.List;

/** Hears a product-details query. */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
