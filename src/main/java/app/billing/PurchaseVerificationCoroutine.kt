/*
 * Sends a purchase's original JSON, signature and order details to
 * BillingRepository.checkBillingData and handles its callback. The callback stores the order ID
 * under a key built from the purchase token and blanks the entry keyed by the product. On success
 * it posts a consumed or acknowledged callback, depending on whether the product is consumable; on
 * failure it records a pending message and posts a billing error.
 */
package app.billing

import crypto.StringDecryptor
import app.storage.MmkvStore
import app.billing.PurchaseManager as BillingSession
import billing.BillingRepository
import com.evlaLin.mediation.sdk.bean.SDKConfig
import com.evlaLin.mediation.sdk.enums.ErrorType
import com.evlaLin.mediation.sdk.enums.SkuProductType
import com.evlaLin.mediation.sdk.models.BillingResponse
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo

/**
 * 处理购买验证结果及对应的UI回调。
 * 验证成功时按商品类型回调消费/确认结果，失败时记录并回调错误。
 */
internal suspend fun BillingManager.verifyPurchase1(purchase: PurchaseInfo, sdkConfig: SDKConfig, code: Int, message: String?, purchaseTime: Double, extraData: String?, orderId: String, productInfo: ProductInfo, callbackFlag: Boolean) {
    BillingSession.currentProductId = purchase.product
    // extraData is forced non-null, so a null value throws before the repository is called.
    BillingRepository.checkBillingData(
        sdkConfig.sdk_app_id, purchase.originalJson, purchase.signature, code, purchase.product,
        message, purchaseTime, extraData!!, orderId
    ){success, i, errorMessage, acknowledge ->
        MmkvStore.putString("${StringDecryptor.decrypt("", "")}${purchase.purchaseToken}", orderId)
        MmkvStore.putString("${StringDecryptor.decrypt("", "")}${productInfo.product}", "")
        if (success){
            if (purchase.skuProductType == SkuProductType.CONSUMABLE){
                findUiHandler().post {
                    // uiHandler is read only when the posted block runs, so a handler cleared by
                    // then drops the callback.
                    uiHandler?.onPurchaseConsumed(purchase, acknowledge, orderId, callbackFlag)
                }
            }else {
                findUiHandler().post {
                    uiHandler?.onPurchaseAcknowledged(purchase, acknowledge, orderId, callbackFlag)
                }
            }
        } else {
            recordPending("${StringDecryptor.decrypt("", "")}$errorMessage")
            findUiHandler().post {
                uiHandler?.onBillingError(this@verifyPurchase1, BillingResponse(ErrorType.CONSUME_ERROR, errorMessage, i))
            }
        }
        // The callback returns true on both the success and failure paths.
        true
    }
}
