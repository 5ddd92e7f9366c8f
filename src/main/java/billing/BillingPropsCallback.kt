/*
 * Handles the reply to a billing request for one order. A transport failure re-enqueues the same
 * request once through BillingRepository's shared client, passing this same callback so the retry
 * count carries over. A reply body is parsed as AckResponse to choose between the success and
 * failure notifiers. Every notifier is launched on the Main dispatcher, while the success tracking
 * call runs on OkHttp's callback thread.
 */
package billing

import crypto.StringDecryptor
import com.google.gson.Gson
import com.evlaLin.mediation.sdk.bean.AckResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import app.storage.Logger2
import app.storage.ThinkingTracker
import java.io.IOException

class BillingPropsCallback(
    private val request: Request,
    private val orderId: String
) : Callback {

    /**
     * Kept on the instance because each retry reuses this callback object, so the count survives
     * across attempts.
     */
    var retryCount = 0
    val maxRetry = 1 // 最多重试 1 次

    override fun onFailure(call: Call, e: IOException) {
        // With maxRetry 1, the first failure sees retryCount 0, re-enqueues and sets it to 1. A
        // second failure takes the else branch, so at most two calls are made.
        if (retryCount < maxRetry) {
            retryCount++
            // 重新执行请求
            BillingRepository.HTTP_CLIENT.newCall(request).enqueue(this)
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                AckFailureNotifier(orderId).notify()
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // A non-2xx status skips body parsing and goes straight to reportAckFailure on Main.
        if (!response.isSuccessful) {
            CoroutineScope(Dispatchers.Main).launch {
                reportAckFailure(response, orderId)
            }
            return
        }
        // 解析服务器返回
        val resultJson = response.body?.string()
        Logger2.log(StringDecryptor.decrypt("", "") + resultJson)
        // A parse exception becomes null through runCatching, which sends this reply to the
        // failure branch below.
        val ackResponse = runCatching { Gson().fromJson<AckResponse>(resultJson, AckResponse::class.java) }.getOrNull()
        // Success needs the body's own code to be 200, on top of the HTTP success already checked
        // above.
        if (ackResponse?.code == 200) {//成功
            CoroutineScope(Dispatchers.Main).launch {
                AckSuccessNotifier().notify()
            }
            ThinkingTracker.trackBillingPropsIssued(orderId, true, 0, "")
        } else {//失败
            CoroutineScope(Dispatchers.Main).launch {
                AckHttpFailureNotifier(response, orderId).notify()
            }
        }
    }
}
