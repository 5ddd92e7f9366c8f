/*
 * Reports a purchase acknowledgement that failed at the HTTP level, passing the response's real
 * status code with billing code 500007 and the caller's detail.
 */
package billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import okhttp3.Response

class AckHttpFailureNotifier(
    private val response: Response,
    private val detail: String
) {

    suspend fun notify() {
        BillingRepository.notifyAckFailure(
            response.code,
            BillingCode.getMessageByCode(500007),
            500007,
            detail
        )
    }
}
