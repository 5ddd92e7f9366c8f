/*
 * Builds an acknowledgement request for a purchase token, serializes it with Gson, encrypts the
 * JSON and posts it asynchronously through the shared BillingRepository HTTP client. Each early
 * exit or caught exception reports to BillingRepository.notifyAckFailure with status -1, the token
 * and a BillingCode number with its message. The network outcome is left to the
 * BillingPropsCallback that is given the request and token.
 */
package billing

import crypto.StringDecryptor
import ads.EvlaLinSdk2 as SdkHolder
import billing.RequestSigner as DeviceInfo
import app.billing.CryptoUtil
import app.storage.GsonUtils
import app.storage.Logger2
import com.google.gson.JsonSyntaxException
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.AckRequest
import com.evlaLin.mediation.sdk.bean.BillingCode
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal object AckRequestSender {

    /**
     * Returns as soon as the call is enqueued, so the HTTP result never comes back through this
     * function.
     */
    suspend fun send(purchaseToken: String) {
        val sdk = SdkHolder
        val appId = sdk.sdkConfig?.sdk_app_id
        // A null config and a blank id both give 500001. This check runs before the token check,
        // so a bad config is reported even when the token is also blank.
        if (appId.isNullOrBlank()) {
            BillingRepository.notifyAckFailure(-1, BillingCode.getMessageByCode(500001), 500001, purchaseToken)
            return
        }

        if (purchaseToken.isBlank()) {
            BillingRepository.notifyAckFailure(-1, BillingCode.getMessageByCode(500002), 500002, purchaseToken)
            return
        }

        // Whole seconds as an Int, e.g. 1700000000123 ms becomes 1700000000.
        val timestamp = (System.currentTimeMillis() / 1000).toInt()
        val appVersion = DeviceInfo.getVersionName(sdk.mApplication)
        val sdkVersion = EvlaLinSdk.getSDKVersionName(sdk.mApplication)
        val timan = DeviceInfo.getTimeZone()

        val request = AckRequest(
            appId,
            purchaseToken,
            timestamp,
            appVersion,
            sdkVersion,
            timan
        )

        try {
            val jsonStr = GsonUtils.toJson(request)
            Logger2.log(StringDecryptor.decrypt("", "") + jsonStr)
            // A null or blank JSON string is reported as 500005, the same code used for unexpected
            // exceptions below.
            if (jsonStr.isNullOrBlank()) {
                BillingRepository.notifyAckFailure(-1, BillingCode.getMessageByCode(500005), 500005, purchaseToken)
                return
            }
            val encrypted = CryptoUtil.encrypt(jsonStr)
            val requestBody = encrypted.toRequestBody(BillingRepository.JSON_MEDIA_TYPE)
            val request = Request.Builder()
                .url(StringDecryptor.decrypt("", ""))
                .post(requestBody)
                .build()
            BillingRepository.HTTP_CLIENT.newCall(request).enqueue(
                BillingPropsCallback(request, purchaseToken)
            )
        } catch (e: JsonSyntaxException) {
            // JsonSyntaxException is caught before the general Exception, so it maps to 500004
            // instead of 500005.
            BillingRepository.notifyAckFailure(-1, BillingCode.getMessageByCode(500004), 500004, purchaseToken)
        } catch (e: Exception) {
            BillingRepository.notifyAckFailure(-1, BillingCode.getMessageByCode(500005), 500005, purchaseToken)
        }
    }
}
