/*
 * Reports an IO failure fetching unacknowledged orders. It uses -1 because there is no HTTP
 * status, and appends the exception message, or "null".
 */
package billing

import crypto.StringDecryptor
import java.io.IOException

class UnAckOrderIoFailureNotifier(
    private val exception: IOException
) {

    suspend fun notify() {
        BillingRepository.notifyUnAckOrderListFailure(
            -1,
            StringDecryptor.decrypt("", "") + exception.message
        )
    }
}
