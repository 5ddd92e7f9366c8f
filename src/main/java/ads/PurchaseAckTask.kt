/*
 * Logs, then acknowledges the purchase with the given order id through the billing repository.
 */
package ads

import app.storage.Logger2
import billing.BillingRepository
import crypto.StringDecryptor

// 确认订单
class PurchaseAckTask(private val orderId: String) {
    suspend operator fun invoke() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        BillingRepository.INSTANCE.ackPurchase(orderId)
    }
}
