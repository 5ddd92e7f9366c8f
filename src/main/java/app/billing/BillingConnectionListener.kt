/*
 * Handles Play Billing connection callbacks for the owner. Each callback updates the owner's
 * connected flag and passes a status string to updateStatus. A successful setup then requests
 * product details for whichever product lists are non-empty. A disconnect or a failed setup calls
 * notifyStateChanged instead.
 */
package app.billing

import crypto.StringDecryptor
import app.billing.BillingManager as BillingContext
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BillingConnectionListener(
    val owner: BillingContext,
    val inAppProducts: ArrayList<String>,
    val subsProducts: ArrayList<String>
) : BillingClientStateListener {

    override fun onBillingServiceDisconnected() {
        owner.connected = false
        owner.updateStatus(StringDecryptor.decrypt("", ""))
        owner.notifyStateChanged()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Cleared before the switch so that every result other than OK leaves the owner marked as
        // not connected.
        owner.connected = false
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                owner.connected = true
                owner.updateStatus(
                    StringDecryptor.decrypt("", "")
                )
                // An empty list is skipped, so no product-details query is sent for that category.
                if (inAppProducts.isNotEmpty()) {
                    owner.queryProductDetails(
                        StringDecryptor.decrypt("", ""),
                        inAppProducts
                    )
                }
                // Subscriptions get a second, separate query whose first argument is its own
                // decrypted string. With both lists filled, two queries go out, in-app first.
                if (subsProducts.isNotEmpty()) {
                    owner.queryProductDetails(
                        StringDecryptor.decrypt("", ""),
                        subsProducts
                    )
                }
            }
            // This branch and the else branch do the same work and differ only in the status
            // string.
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                owner.updateStatus(
                    StringDecryptor.decrypt("", "")
                )
                owner.notifyStateChanged()
            }
            else -> {
                owner.updateStatus(
                    StringDecryptor.decrypt("", "")
                )
                owner.notifyStateChanged()
            }
        }
    }
}
