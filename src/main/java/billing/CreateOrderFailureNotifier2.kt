/*
 * Reports a failed order creation for one order, using the fixed code 220006 and a message built
 * from that code's template with the HTTP status filled in, then passes both to
 * BillingRepository.notifyCrateOrderFailure.
 */
package billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import okhttp3.Response
import java.util.Locale

/**
 * 创建订单失败通知
 */
class CreateOrderFailureNotifier2(
    private val orderId: String,
    private val response: Response
) {
    suspend fun run() {
        /**
         * 创建订单失败
         */
        val errorCode = 220006
        // Locale.ENGLISH keeps the formatted status code the same on every device locale.
        val errorMsg = String.format(
            Locale.ENGLISH,
            BillingCode.getMessageByCode(errorCode),
            response.code
        )
        BillingRepository.notifyCrateOrderFailure(
            orderId,
            errorCode,
            errorMsg
        )
    }
}
