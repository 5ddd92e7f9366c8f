/*
 * Logs, then asks the billing repository for the list of unacknowledged orders.
 */
package ads

import app.storage.Logger2
import billing.BillingRepository
import crypto.StringDecryptor

// 查询未ack订单
class UnAckOrderFetchTask {
    suspend operator fun invoke() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        BillingRepository.INSTANCE.getUnAckOrderList()
    }
}
