/*
 * Reports a failed unacknowledged-order request with the HTTP status code. The message is a
 * decrypted prefix plus the server's message. If the body or its message is missing, the
 * concatenation appends "null".
 */
package billing

import com.evlaLin.mediation.sdk.bean.UnAckOrderResponse
import crypto.StringDecryptor
import okhttp3.Response

class UnAckOrderHttpFailureNotifier(
    private val response: Response,
    private val unAckOrderResponse: UnAckOrderResponse?
) {

    suspend fun notify() {
        BillingRepository.notifyUnAckOrderListFailure(
            response.code,
            StringDecryptor.decrypt("", "") + unAckOrderResponse?.message
        )
    }
}
