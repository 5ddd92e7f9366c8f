// Stand-in for Google Play Billing (com.android.billingclient:billing): only the members this SDK calls or its billing wrapper needs.
package com.android.billingclient.api;

/** Hears the end of a connection attempt and disconnections. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
