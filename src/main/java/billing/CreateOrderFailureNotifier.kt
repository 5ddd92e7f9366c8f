/*
 * Reports a create-order reply whose code is not 200. It fills the message template for billing
 * code 220007 with the server's code. When the body could not be parsed, null goes into the
 * template.
 */
package billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.bean.CreateOrderResponse
import java.util.Locale

class CreateOrderFailureNotifier(
    private val productId: String,
    private val response: CreateOrderResponse?
) {

    suspend fun notify() {
        val createErrorDetail = String.format(
            Locale.ENGLISH,
            BillingCode.getMessageByCode(220007),
            response?.code
        )
        BillingRepository.notifyCrateOrderFailure(productId, 220007, createErrorDetail)
    }
}
