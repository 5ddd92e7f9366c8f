/*
 * Reports an ACK failure to BillingRepository with the HTTP status and the fixed billing code
 * 500006.
 */
package billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import okhttp3.Response

/**
 * 通知 ACK 失败
 */
suspend fun reportAckFailure(response: Response, serial: String) {
    val httpCode = response.code
    val errorType = BillingCode.getMessageByCode(500006)
    BillingRepository.notifyAckFailure(httpCode, errorType, 500006, serial)
}
