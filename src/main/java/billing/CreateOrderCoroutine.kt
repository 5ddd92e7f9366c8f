/*
 * Builds a create-order request from the SDK app id, device id, product name and amount, then
 * serializes it to JSON, encrypts it and posts it without waiting for the reply. The reply is
 * handled by CreateOrderCallback. The caller's callback is stored on BillingRepository before any
 * check runs, so it is already set on every failure path. Each early exit reports its BillingCode
 * through notifyCrateOrderFailure.
 */
package billing

import com.android.billingclient.api.BillingResult
import com.google.gson.JsonSyntaxException
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.bean.CreateOrderRequest
import com.evlaLin.mediation.sdk.models.PurchaseInfo
import ads.EvlaLinSdk2 as SdkHolder
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.billing.CryptoUtil
import crypto.StringDecryptor
import app.storage.GaIdProvider as DeviceIdProvider
import app.storage.GsonUtils as JsonUtil
import app.storage.Logger2

suspend fun createOrderCoroutine(productId: String, amount: Int, callback: ((Boolean, String?, Int, String) -> Boolean)?) {
    BillingRepository.callback = callback
    val sdk = SdkHolder
    val sdkAppId = sdk.sdkConfig?.sdk_app_id
    val gaid = DeviceIdProvider.getGaId()
    // The app id is checked before the device id, so when both are missing only 220001 is
    // reported.
    if (sdkAppId.isNullOrBlank()) {
        BillingRepository.notifyCrateOrderFailure(productId, 220001, BillingCode.getMessageByCode(220001))
        return
    }
    if (gaid.isNullOrBlank()) {
        BillingRepository.notifyCrateOrderFailure(productId, 220002, BillingCode.getMessageByCode(220002))
        return
    }
    // Seconds since the epoch, truncated to Int; for example 1700000000123 ms becomes 1700000000.
    val timestamp = (System.currentTimeMillis() / 1000).toInt()
    val request = CreateOrderRequest(
        app_id = sdkAppId,
        gaid = gaid,
        w_type = amount,
        w_product_name = productId,
        ts = timestamp,
        ver = RequestSigner.getVersionName(sdk.mApplication),
        sdk_ver = EvlaLinSdk.getSDKVersionName(sdk.mApplication),
        tz = RequestSigner.getTimeZone()
    )
    try {
        val json = JsonUtil.toJson(request)
        Logger2.log(StringDecryptor.decrypt("", "") + json)
        // A blank serialization gets 220005, the same code as an unexpected exception.
        if (!json.isNullOrBlank()) {
            val encryptRequestBody =
                CryptoUtil.encrypt(json).toRequestBody(BillingRepository.JSON_MEDIA_TYPE)
            val finalRequest = Request.Builder().url(StringDecryptor.decrypt("", "")).post(encryptRequestBody).build()
            // enqueue returns at once, so this function finishes before the server answers;
            // CreateOrderCallback receives the request and the product id.
            BillingRepository.HTTP_CLIENT.newCall(finalRequest).enqueue(
                CreateOrderCallback(finalRequest, productId)
            )
        } else {
            BillingRepository.notifyCrateOrderFailure(productId, 220005, BillingCode.getMessageByCode(220005))
        }
    } catch (ex: JsonSyntaxException) {
        BillingRepository.notifyCrateOrderFailure(productId, 220004, BillingCode.getMessageByCode(220004))
    } catch (ex: Exception) {
        BillingRepository.notifyCrateOrderFailure(productId, 220005, BillingCode.getMessageByCode(220005))
    }
}
