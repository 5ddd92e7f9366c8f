/*
 * Builds a purchase verification request from order, product, price and device details, serializes
 * it with Gson, encrypts the JSON and posts it asynchronously through BillingRepository's shared
 * HTTP client. The built request and the caller's callback go to a RetryingCallback. Every early
 * exit or caught exception instead calls BillingRepository.notifyVerifyFailure with status -1 and
 * a BillingCode.
 */
package billing

import crypto.StringDecryptor
import ads.EvlaLinSdk2 as SdkHolder
import billing.RequestSigner as DeviceInfo
import app.billing.CryptoUtil
import app.storage.GaIdProvider as DeviceIdProvider
import app.storage.GsonUtils
import app.storage.Logger2
import com.google.gson.JsonSyntaxException
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.bean.XXXRequest
import kotlin.jvm.functions.Function4
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal object VerifyRequestSender {

    /**
     * orderId is the only argument checked here. A null or empty one fails with 130001 before any
     * device data is read.
     */
    suspend fun send(orderId: String?, packageName: String, productId: String, channel: Int, currency: String, country: String?, price: Double, purchaseToken: String, states: String, callback: (Boolean, Int, String, Boolean) -> Unit) {
        if (orderId.isNullOrEmpty()) {
            BillingRepository.notifyVerifyFailure(-1, callback, 130001, BillingCode.getMessageByCode(130001))
            return
        }

        // A null GA id or a null country is replaced with a decrypted fallback string.
        val gaId = DeviceIdProvider.getGaId() ?: StringDecryptor.decrypt("", "")
        val countryFinal = country ?: StringDecryptor.decrypt("", "")
        val timestamp = (System.currentTimeMillis() / 1000).toInt()
        val sdk = SdkHolder
        val appVersion = DeviceInfo.getVersionName(sdk.mApplication)
        val sdkVersion = EvlaLinSdk.getSDKVersionName(sdk.mApplication)
        val timan = DeviceInfo.getTimeZone()

        // Fourteen values are passed by position, so their order must match the XXXRequest
        // constructor.
        val request = XXXRequest(
            orderId,
            packageName,
            productId,
            gaId,
            channel,
            currency,
            countryFinal,
            price,
            purchaseToken,
            states,
            timestamp,
            appVersion,
            sdkVersion,
            timan
        )

        try {
            val jsonStr = GsonUtils.toJson(request)
            Logger2.log(StringDecryptor.decrypt("", "") + jsonStr)
            // A null or blank JSON string reports 130005, the same code used for unexpected
            // exceptions.
            if (jsonStr.isNullOrBlank()) {
                BillingRepository.notifyVerifyFailure(-1, callback, 130005, BillingCode.getMessageByCode(130005))
                return
            }
            val encrypted = CryptoUtil.encrypt(jsonStr)
            val requestBody = encrypted.toRequestBody(BillingRepository.JSON_MEDIA_TYPE)
            val request = Request.Builder()
                .url(StringDecryptor.decrypt("", ""))
                .post(requestBody)
                .build()
            BillingRepository.HTTP_CLIENT.newCall(request).enqueue(
                RetryingCallback(request, callback)
            )
        } catch (e: JsonSyntaxException) {
            // JsonSyntaxException maps to 130003. Any other exception, including one from
            // CryptoUtil.encrypt, maps to 130005.
            BillingRepository.notifyVerifyFailure(-1, callback, 130003, BillingCode.getMessageByCode(130003))
        } catch (e: Exception) {
            BillingRepository.notifyVerifyFailure(-1, callback, 130005, BillingCode.getMessageByCode(130005))
        }
    }
}
