/*
 * Receives the result of creating an order for a purchase already described by PurchaseInfo.
 * Tracking happens on both paths, but only for product types other than COMBINED. Success passes
 * the order id to the owner. Failure posts an error report to the owner's billing listener on the
 * UI handler.
 */
package app.billing

import crypto.StringDecryptor
import app.storage.ThinkingTracker
import app.billing.BillingManager as BillingContext
import app.billing.BillingListener as BillingEventListener
import com.evlaLin.mediation.sdk.enums.ErrorType
import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.models.BillingResponse
import com.evlaLin.mediation.sdk.models.PurchaseInfo

class PurchaseOrderCallback(
    val productType: ProductType,
    val purchaseInfo: PurchaseInfo,
    val owner: BillingContext
) : Function4<Boolean, String?, Int, String, Boolean> {

    companion object {
        /**
         * Unlike the order-create callback, the reported text is a fixed decrypted string. The
         * server message only reaches tracking.
         */
        fun reportBillingError(context: BillingContext, code: Int) {
            val listener = context.billingListener ?: return
            val response = BillingResponse(
                ErrorType.PLATFORM_ERROR,
                StringDecryptor.decrypt("", ""),
                code
            )
            (listener as BillingEventListener).onBillingError(context, response)
        }
    }

    override fun invoke(
        success: Boolean,
        orderId: String?,
        code: Int,
        message: String
    ): Boolean {
        if (success) {
            // COMBINED purchases are not tracked here on either path.
            if (productType != ProductType.COMBINED) {
                ThinkingTracker.trackBillingOrderCreateStatus(
                    purchaseInfo.product, true, true,
                    orderId, 0, ""
                )
            }
            // The third argument is false exactly for COMBINED, matching the tracking condition
            // above.
            owner.onPurchaseCreated(purchaseInfo, orderId, productType != ProductType.COMBINED)
        } else {
            if (productType != ProductType.COMBINED) {
                ThinkingTracker.trackBillingOrderCreateStatus(
                    purchaseInfo.product, false, false,
                    orderId, code, message
                )
            }
            // Posted through the owner's UI handler, so the listener is not called on the result
            // thread.
            BillingContext.findUiHandler(owner).post {
                reportBillingError(owner, code)
            }
        }
        // The value is true whether or not order creation succeeded.
        return true
    }
}
