/*
 * Handles the OkHttp result of a create-order request. An IO failure triggers one re-send of the
 * same request before giving up. A response is sorted three ways: an HTTP error, a body whose
 * parsed code is not 200, or a success. On success the order id is saved per product and passed to
 * the listener. Each outcome hops to the main dispatcher, because OkHttp calls back on its own
 * thread.
 */
package billing

import app.storage.Logger2
import app.storage.MmkvStore
import com.google.gson.Gson
import com.evlaLin.mediation.sdk.bean.CreateOrderResponse
import crypto.StringDecryptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class CreateOrderCallback(
    private val request: Request,
    private val productId: String
) : Callback {

    /**
     * The count lives on this instance, which is re-enqueued as the callback for each retry, so it
     * carries over across attempts.
     */
    var retryCount = 0

    /**
     * With 1, the first failure is retried (0 < 1) and the second goes to the handler (1 < 1 is
     * false).
     */
    val maxRetry: Int
        get() = 1

    override fun onFailure(call: Call, e: IOException) {
        if (retryCount < maxRetry) {
            retryCount++
            BillingRepository.HTTP_CLIENT.newCall(request).enqueue(this)
            Logger2.log(StringDecryptor.decrypt("", ""))
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                CreateOrderFailureHandler(productId, e)()
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            CoroutineScope(Dispatchers.Main).launch {
                CreateOrderFailureNotifier2(productId, response).run()
            }
        } else {
            // A body can be read only once, so it is kept here and used both for logging and for
            // parsing.
            val responseBody = response.body?.string()
            Logger2.log(StringDecryptor.decrypt("", "") + responseBody)
            // Malformed JSON becomes null instead of throwing, so it falls through to the non-200
            // branch.
            val createOrderResponse = runCatching { Gson().fromJson(responseBody, CreateOrderResponse::class.java) }.getOrNull()
            if (createOrderResponse?.code == 200) {
                val orderId = createOrderResponse.data.w_order_id
                // The key is a decrypted prefix plus the product id, which keeps a separate order
                // id for each product.
                MmkvStore.putString(StringDecryptor.decrypt("", "") + productId, orderId)
                CoroutineScope(Dispatchers.Main).launch {
                    ListenerInvokeTask(orderId).notify()
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    CreateOrderFailureNotifier(productId, createOrderResponse).notify()
                }
            }
        }
    }
}
