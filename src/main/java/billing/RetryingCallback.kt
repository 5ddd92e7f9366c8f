/*
 * OkHttp callback that checks a verification reply and reports the outcome to a caller lambda on
 * the main thread. A network failure re-enqueues the same request once before giving up. A non-2xx
 * reply goes to HttpFailureNotifier; otherwise the body is parsed with Gson, and its code selects
 * a success call or a BillingRepository failure report built from a BillingCode message.
 */
package billing

import crypto.StringDecryptor
import app.storage.Logger2
import billing.BillingRepository as UnAckOrderReporter
import com.google.gson.Gson
import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.bean.DataCheckResponse
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class RetryingCallback(
    private val request: Request,
    private val callback: (isSuccess: Boolean, code: Int, error: String,isFirstBuy:Boolean) -> Unit
) : Callback {

    /**
     * Resends made so far; with maxRetry at 1, the request is sent at most twice: the first
     * onFailure resends it, and the second notifies failure.
     */
    var retryCount = 0
    val maxRetry = 1

    override fun onFailure(call: Call, e: IOException) {
        if (retryCount < maxRetry) {
            retryCount++
            UnAckOrderReporter.HTTP_CLIENT.newCall(request).enqueue(this)
        } else {
            // Each outcome starts a new Main-dispatcher coroutine, so the callback runs on the
            // main thread and not on OkHttp's worker thread.
            CoroutineScope(Dispatchers.Main).launch {
                IoFailureNotifier(callback, e).notifyFailure()
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            CoroutineScope(Dispatchers.Main).launch {
                HttpFailureNotifier(response, callback).notifyFailure()
            }
            return
        }

        // The body can be read only once. Unparseable JSON makes runCatching yield null, and the
        // null code then falls to the else branch.
        val responseBody = response.body?.string()
        Logger2.log(StringDecryptor.decrypt("", "") + responseBody)

        // 解析响应
        val responseData = runCatching { Gson().fromJson(responseBody, DataCheckResponse::class.java) }.getOrNull()
        when (responseData?.code) {
            0 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    VerifyErrorNotifier.notify(response, callback)
                }
            }
            200 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    // A purchase_type of 0 sets the last argument to true; any other or missing
                    // value sets it to false.
                    val was = responseData?.data?.purchase_type == 0
                    callback(true, -1, StringDecryptor.decrypt("", ""), was)
                }
            }
            3001 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    val errCode = 130007
                    val msg = BillingCode.getMessageByCode(errCode)
                    // response.code is the HTTP status, not the code field of the body.
                    UnAckOrderReporter.notifyVerifyFailure(
                        response.code,
                        callback,
                        errCode,
                        msg
                    )
                }
            }
            3002 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    VerifyFailureNotifier.notify(response, callback)
                }
            }
            3003 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    val errCode = 130009
                    val msg = BillingCode.getMessageByCode(errCode)
                    UnAckOrderReporter.notifyVerifyFailure(
                        response.code,
                        callback,
                        errCode,
                        msg
                    )
                }
            }
            else -> {
                CoroutineScope(Dispatchers.Main).launch {
                    val errCode = 130010
                    // The body's code fills the 130010 template, so an unknown code, or null after
                    // a failed parse, appears in the message.
                    val msg = String.format(
                        Locale.ENGLISH,               // —— 这里明确用 ENGLISH
                        BillingCode.getMessageByCode(errCode),
                        responseData?.code
                    )
                    UnAckOrderReporter.notifyVerifyFailure(
                        response.code,
                        callback,
                        errCode,
                        msg
                    )
                }
            }
        }
    }
}
