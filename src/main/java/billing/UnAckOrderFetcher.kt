/*
 * Requests the server's list of unacknowledged orders. It checks that a gaId and an app ID exist,
 * builds a request bean, serializes and encrypts it, and posts it through the shared client.
 * UnAckOrderCallback handles the reply. Every failure detected here is reported through
 * BillingRepository.notifyUnAckOrderListFailure with code -1.
 */
package billing

import ads.EvlaLinSdk2
import app.billing.CryptoUtil
import billing.RequestSigner as AppInfo
import com.google.gson.JsonSyntaxException
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.UnAckOrderRequest
import crypto.StringDecryptor
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.storage.GsonUtils
import app.storage.Logger2

class UnAckOrderFetcher {
    suspend fun fetch() {
        val sdk = EvlaLinSdk2
        val gaId = sdk.getGaId()
        val appId = sdk.sdkConfig?.sdk_app_id
        // A missing identifier ends the fetch before any network work is done.
        if (gaId.isNullOrBlank()) {
            BillingRepository.notifyUnAckOrderListFailure(-1, StringDecryptor.decrypt("", ""))
            return
        }
        if (appId.isNullOrBlank()) {
            BillingRepository.notifyUnAckOrderListFailure(-1, StringDecryptor.decrypt("", ""))
            return
        }
        // The time is epoch seconds cast to Int. For example, 1,700,000,000,000 ms becomes
        // 1,700,000,000.
        val body = UnAckOrderRequest(
            appId, gaId,
            (System.currentTimeMillis() / 1000L).toInt(),
            AppInfo.getVersionName(sdk.mApplication),
            EvlaLinSdk.getSDKVersionName(sdk.mApplication),
            AppInfo.getTimeZone()
        )
        try {
            val json = GsonUtils.toJson(body)
            Logger2.log(StringDecryptor.decrypt("", "") + json)
            // A blank serialization counts as a failure, so an empty body is never posted.
            if (json.isNullOrBlank()) {
                BillingRepository.notifyUnAckOrderListFailure(-1, StringDecryptor.decrypt("", ""))
                return
            }
            val encrypted = CryptoUtil.encrypt(json)
            Logger2.log(StringDecryptor.decrypt("", "") + encrypted)
            // enqueue returns at once, so fetch finishes before the response arrives.
            val request = Request.Builder()
                .url(StringDecryptor.decrypt("", ""))
                .post(encrypted.toRequestBody(BillingRepository.JSON_MEDIA_TYPE))
                .build()
            // The response is handled asynchronously by the callback.
            BillingRepository.HTTP_CLIENT.newCall(request).enqueue(UnAckOrderCallback(request))
        } catch (e: JsonSyntaxException) {
            // JsonSyntaxException is caught before the general case and gets its own message.
            // Other exceptions add their message to the report.
            BillingRepository.notifyUnAckOrderListFailure(-1, StringDecryptor.decrypt("", ""))
        } catch (e: Exception) {
            BillingRepository.notifyUnAckOrderListFailure(-1, StringDecryptor.decrypt("", "") + e.message)
        }
    }
}
