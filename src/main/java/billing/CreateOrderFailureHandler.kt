/*
 * Reports a failed order creation: the message for code 220003 is formatted with the IOException's
 * message and passed, with the order id, to BillingRepository.notifyCrateOrderFailure from a
 * suspending call.
 */
package billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import java.io.IOException
import java.util.Locale

class CreateOrderFailureHandler(
    private val orderId: String,
    private val ex: IOException
) {
    suspend operator fun invoke() {
        val errCode = 220003
        val template = BillingCode.getMessageByCode(errCode)
        val dynamicMsg = String.format(Locale.ENGLISH, template, ex.message)
        BillingRepository.notifyCrateOrderFailure(
            orderId,
            errCode,
            dynamicMsg
        )
    }
}
