/*
 * Receives the result of creating an order before a purchase. On success it starts the purchase
 * through the owner and records the outcome. On failure it records the code and message, then
 * reports the error to the owner's billing listener on the UI handler.
 */
package app.billing

import android.app.Activity
import app.storage.ThinkingTracker
import app.billing.BillingManager as BillingContext
import app.billing.BillingListener as BillingEventListener
import com.evlaLin.mediation.sdk.enums.ErrorType
import com.evlaLin.mediation.sdk.models.BillingResponse

class BillingOrderCallback(
    val owner: BillingContext,
    val activity: Activity,
    val product: String,
    val requestCode: Int
) : Function4<Boolean, String?, Int, String, Boolean> {

    companion object {
        /**
         * Does nothing when no billing listener is set. Otherwise it wraps the message and code as
         * a platform error.
         */
        fun reportBillingError(context: BillingContext, error: String, code: Int) {
            val listener = context.billingListener ?: return
            val response = BillingResponse(ErrorType.PLATFORM_ERROR, error, code)
            (listener as BillingEventListener).onBillingError(context, response)
        }
    }

    override fun invoke(
        success: Boolean,
        orderId: String?,
        code: Int,
        message: String
    ): Boolean {
        // The return value is true on both paths, whatever the result.
        if (success) {
            owner.startPurchase(activity, product, requestCode)
            // The third flag follows success. The success path records code 0 in place of a server
            // code.
            ThinkingTracker.trackBillingOrderCreateStatus(
                product, false, true,
                orderId, 0, ""
            )
        } else {
            ThinkingTracker.trackBillingOrderCreateStatus(
                product, false, false,
                orderId, code, message
            )
            // Posted so the listener is called through the owner's UI handler and not on the
            // thread that delivered the result.
            BillingContext.findUiHandler(owner).post {
                reportBillingError(owner, message, code)
            }
        }
        return true
    }
}
