/*
 * Reports a failed purchase acknowledgement with no HTTP status, using status -1, billing code
 * 500003 and the caller's detail.
 */
package billing

import com.evlaLin.mediation.sdk.bean.BillingCode

class AckFailureNotifier(
    private val detail: String
) {

    suspend fun notify() {
        BillingRepository.notifyAckFailure(
            -1,
            BillingCode.getMessageByCode(500003),
            500003,
            detail
        )
    }
}
