/*
 * Handles the reply to the unacknowledged-order query. An I/O failure is retried once. A parsed
 * code of 200 removes the server-listed tokens from PurchaseManager's success map, then merges the
 * server entries with the local unacknowledged purchases for the SDK listener. OkHttp runs these
 * callbacks off the main thread, so every listener call and failure notice is launched on
 * Dispatchers.Main.
 */
package billing

import com.google.gson.Gson
import com.evlaLin.mediation.sdk.bean.UnAckOrderBean
import com.evlaLin.mediation.sdk.bean.UnAckOrderResponse
import ads.EvlaLinSdk2 as SdkHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import app.billing.PurchaseManager
import crypto.StringDecryptor
import app.storage.Logger2
import java.io.IOException

internal class UnAckOrderCallback(private val request: Request) : Callback {

    /**
     * This counter is shared across retries because the same instance is enqueued again, and it is
     * never reset.
     */
    var retryCount = 0

    val maxRetry: Int
        get() = 1
    override fun onFailure(call: Call, e: IOException) {
        // With maxRetry fixed at 1, the first failure sends the same Request again and a second
        // failure goes to the notifier.
        if (retryCount < maxRetry) {
            retryCount++
            BillingRepository.HTTP_CLIENT.newCall(request).enqueue(this)
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                UnAckOrderIoFailureNotifier(e).notify()
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // A non-2xx status reports the HTTP code directly without reading the body.
        if (!response.isSuccessful) {
            CoroutineScope(Dispatchers.Main).launch {
                val log = StringDecryptor.decrypt("", "") + response.code
                BillingRepository.notifyUnAckOrderListFailure(response.code, log)
            }
            return
        }
        val body = response.body?.string()
        Logger2.log(StringDecryptor.decrypt("", "") + body)
        // A null body or a parse error gives null, which lands in the failure branch because
        // null?.code is not 200.
        val  orderResponse = runCatching { Gson().fromJson(body, UnAckOrderResponse::class.java) }.getOrNull()

        if (orderResponse?.code == 200) {
            // A missing data field is treated as an empty server list.
            val unAckOrderList = orderResponse.data ?: emptyList()

            // The tokens the server returned are removed from mSuccessPurchasesMap before the
            // local list is read below.
            unAckOrderList.forEach { item ->
                PurchaseManager.mSuccessPurchasesMap.remove(item.purchase_token)
            }

            // 输出当前 unacknowledged purchases
            val list = PurchaseManager.getUnAcknowledgePurchaseList()

            val quertList = list.map { purchase ->
                Logger2.log(StringDecryptor.decrypt("", "") + purchase.getProduct())
                UnAckOrderBean(
                    purchase_token = purchase.getPurchaseToken(),
                    w_product_name = purchase.getProduct(),
                    quantity = purchase.getQuantity()
                )
            }


            val unAckList = unAckOrderList.map { purchase ->
                UnAckOrderBean(
                    purchase_token = purchase.purchase_token,
                    w_product_name = purchase.w_product_name,
                    quantity = purchase.quantity
                )
            }

            // Server entries come first, then local ones; duplicate tokens are not removed.
            val mergedList = (unAckList + quertList).toMutableList()
            CoroutineScope(Dispatchers.Main).launch {
                SdkHolder.mEvlaLinSdkListener?.onUnAckPurchaseListFetched(mergedList)
            }

        } else {
            CoroutineScope(Dispatchers.Main).launch {
                UnAckOrderHttpFailureNotifier(response, orderResponse).notify()
            }
        }
    }
}
