// Stand-in for Google Play Billing (com.android.billingclient:billing): only the members this SDK calls or its billing wrapper needs.
package com.android.billingclient.api;

import java.util.List;

/** Hears purchase-flow results (purchases is null when there is none). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
