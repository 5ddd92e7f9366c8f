/*
 * Suspends while BillingRepository creates an order. The product type is looked up from the
 * product, and the callback starts the purchase on success.
 */
package app.billing

import android.app.Activity
import billing.BillingRepository
import app.billing.BillingManager as BillingContext
import app.billing.PurchaseManager as GameStrategyManager

suspend fun createOrderCoroutine(product: String, owner: BillingContext, activity: Activity, requestCode: Int) {
    BillingRepository.createOrder(
        GameStrategyManager.getProductType(product),
        product,
        BillingOrderCallback(owner, activity, product, requestCode)
    )
}
