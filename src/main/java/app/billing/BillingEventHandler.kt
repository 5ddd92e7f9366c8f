/*
 * Receives billing callbacks from the billing manager and copies their results into the shared
 * state held by PurchaseManager. It also passes each result on to the listener held by EvlaLinSdk2
 * and to ThinkingTracker. Products are fetched under two keys, and the listener is told about them
 * only after both keys have reported. Acknowledged and consumed purchases are stored by purchase
 * token, and revenue is tracked only when the purchase has no error. A fetch of owned purchases
 * rebuilds the in-app or subscription list from acknowledged purchases, while the listener still
 * receives the full list.
 */
package app.billing

import crypto.StringDecryptor

import ads.EvlaLinSdk2

import app.storage.Logger2
import app.storage.ThinkingTracker
import app.storage.ToastHelper
import app.billing.BillingManager as BillingContext

import android.text.TextUtils

import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.enums.ErrorType
import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.enums.SkuProductType
import com.evlaLin.mediation.sdk.models.BillingResponse
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo

class BillingEventHandler : BillingListener {
    /**
     * 购买失败
     */
    override fun onBillingError(context: BillingContext, response: BillingResponse) {
        Logger2.log(
            StringDecryptor.decrypt(
                "",
                ""
            ), StringDecryptor.decrypt(
                "", ""
            ) + response.errorType + StringDecryptor.decrypt(
                "", ""
            ) + response.responseCode + StringDecryptor.decrypt(
                "", ""
            ) + response.debugMessage
        )
        // Responses of type BILLING_ERROR are only logged. Every other error type is tracked, may
        // show a toast, is passed to the listener and hides the loading dialog.
        if (ErrorType.BILLING_ERROR != response.errorType) {
            // When no product is in progress, tracking is skipped, but the listener is still
            // called below with an empty product id.
            val productId = PurchaseManager.currentProductId
            if (productId != null) {
                ThinkingTracker.trackBillingPurchaseFailed(
                    productId,
                    response.errorType.toString(),
                    response.responseCode,
                    response.debugMessage
                )
            }
            // CODE_CONSUME_ERROR9 responses show no toast but still reach the listener.
            if (response.responseCode != BillingCode.CODE_CONSUME_ERROR9) {
                // When the debug message is null or empty, the toast shows the error type's name
                // instead.
                if (TextUtils.isEmpty(response.debugMessage)) {
                    ToastHelper.showToast(response.errorType.toString())
                } else {
                    ToastHelper.showToast(response.debugMessage)
                }
            }
            EvlaLinSdk2.mEvlaLinSdkListener?.onPurchaseFail(
                PurchaseManager.currentProductId ?: "",
                response.responseCode,
                response.errorType.toString(),
                response.debugMessage
            )
            EvlaLinSdk2.hideLoadingDialog()
        }
    }

    /**
     * 商品列表拉取成功
     */
    override fun onProductsFetched(key: String?, list: List<ProductInfo>) {
        // Each of the two accepted keys sets its own flag. Any other key throws
        // IllegalStateException before its products are stored.
        if (key == StringDecryptor.decrypt(
                "", ""
            )
        ) {
            PurchaseManager.mEmptyTypeFlagsMap[StringDecryptor.decrypt(
                "", ""
            )] = true
        } else if (key == StringDecryptor.decrypt(
                "",
                ""
            )
        ) {
            PurchaseManager.mEmptyTypeFlagsMap[StringDecryptor.decrypt(
                "", ""
            )] = true
        } else {
            throw IllegalStateException(
                StringDecryptor.decrypt(
                    "",
                    ""
                )
            )
        }
        // Products from both keys collect in one shared list, which this handler only appends to.
        // For example, the first call sets one flag and the check below fails, so nothing is sent.
        // The second call sets the other flag, and the listener then receives both batches
        // together.
        for (productInfo in list) {
            PurchaseManager.fetchedProductInfoList.add(productInfo)
        }

        // 判断映射中的boolean值是否为true，如果是true则处理结果
        if (PurchaseManager.mEmptyTypeFlagsMap[StringDecryptor.decrypt(
                "", ""
            )] == true
            && PurchaseManager.mEmptyTypeFlagsMap[StringDecryptor.decrypt(
                "", ""
            )] == true
        ) {
            // 处理结果
            for (product in PurchaseManager.fetchedProductInfoList) {
                // Each product is logged with its skuProductType before the combined list is
                // handed to the listener.
                Logger2.log(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ), StringDecryptor.decrypt(
                        "", ""
                    ) + product.product + StringDecryptor.decrypt(
                        "", ""
                    ) + product.skuProductType
                )
            }
            // 然后对结果进行处理
            EvlaLinSdk2.mEvlaLinSdkListener?.onProductsFetched(PurchaseManager.fetchedProductInfoList)
        }
    }

    /**
     * 拉起支付成功
     */
    override fun onProductsPurchased(list: List<PurchaseInfo>) {
        Logger2.log(
            StringDecryptor.decrypt(
                "", ""
            ), StringDecryptor.decrypt(
                "", ""
            ) + list.size
        )
        for (purchase in list) {
            Logger2.log(
                StringDecryptor.decrypt(
                    "", ""
                ), StringDecryptor.decrypt(
                    "", ""
                ) + purchase.product + StringDecryptor.decrypt(
                    "", ""
                ) + purchase.quantity + StringDecryptor.decrypt(
                    "", ""
                ) + purchase.originalJson
            )
        }
        // The loading dialog is hidden here without telling the listener. In this class,
        // onPurchaseSuccess is called only from onPurchaseAcknowledged and onPurchaseConsumed.
        EvlaLinSdk2.hideLoadingDialog()
    }

    /**
     * 订阅、一次性商品购买后回调
     */
    override fun onPurchaseAcknowledged(
        purchaseInfo: PurchaseInfo, isError: Boolean, orderType: String, isTest: Boolean
    ) {
        Logger2.log(
            StringDecryptor.decrypt(
                "", ""
            ), StringDecryptor.decrypt(
                "", ""
            ) + purchaseInfo.product + StringDecryptor.decrypt(
                "", ""
            ) + isError
        )
        // Non-consumables and subscriptions are each stored once per product id in their own list.
        // Only non-consumables are also marked as purchased, and other types skip both lists.
        if (purchaseInfo.skuProductType == SkuProductType.NON_CONSUMABLE) {
            // A linear scan keeps the first stored entry for a product. If product A is already
            // listed, a new A is not added, yet setNonConsumablePurchased still runs for it.
            var isExists = false
            for (purchasedProduct in PurchaseManager.nonConsumePurchasedInfoList) {
                if (purchasedProduct.product == purchaseInfo.product) {
                    isExists = true
                }
            }
            if (!isExists) {
                PurchaseManager.nonConsumePurchasedInfoList.add(purchaseInfo)
            }
            PurchaseManager.setNonConsumablePurchased(purchaseInfo.product)
        } else if (purchaseInfo.skuProductType == SkuProductType.SUBSCRIPTION) {
            var isExists = false
            for (purchasedProduct in PurchaseManager.subPurchasedInfoList) {
                if (purchasedProduct.product == purchaseInfo.product) {
                    isExists = true
                }
            }
            if (!isExists) {
                PurchaseManager.subPurchasedInfoList.add(purchaseInfo)
            }
        }
        // The map is keyed by purchaseToken, so a repeated token replaces the earlier entry.
        PurchaseManager.mSuccessPurchasesMap[purchaseInfo.purchaseToken] = purchaseInfo


        // The listener and success tracking run even when isError is true. Only revenue tracking
        // depends on that flag.
        EvlaLinSdk2.mEvlaLinSdkListener?.onPurchaseSuccess(purchaseInfo)
        ThinkingTracker.trackBillingPurchaseSuccess(purchaseInfo.product, isTest, orderType)
        // Revenue is recorded only for purchases without an error. Otherwise the raw purchase JSON
        // is logged as an error.
        if (!isError) {
            PurchaseManager.trackBillingRevenue(purchaseInfo, orderType)
        } else {
            Logger2.logE(StringDecryptor.decrypt("", "") + purchaseInfo.originalJson)
        }
    }

    override fun onPurchaseConsumed(
        purchaseInfo: PurchaseInfo, isError: Boolean, orderType: String, isTest: Boolean
    ) {
        Logger2.log(
            StringDecryptor.decrypt(
                "", ""
            ), StringDecryptor.decrypt(
                "", ""
            ) + purchaseInfo.product + StringDecryptor.decrypt(
                "", ""
            ) + isError
        )
        // This follows the same path as onPurchaseAcknowledged but changes neither purchase list.
        // It marks the product through setNonConsumablePurchased whatever its type.
        PurchaseManager.mSuccessPurchasesMap[purchaseInfo.purchaseToken] = purchaseInfo
        PurchaseManager.setNonConsumablePurchased(purchaseInfo.product)
        EvlaLinSdk2.mEvlaLinSdkListener?.onPurchaseSuccess(purchaseInfo)
        ThinkingTracker.trackBillingPurchaseSuccess(purchaseInfo.product, isTest, orderType)
        if (!isError) {
            PurchaseManager.trackBillingRevenue(purchaseInfo, orderType)
        } else {
            Logger2.logE(StringDecryptor.decrypt("", "") + purchaseInfo.originalJson)
        }
    }

    /**
     * 拉取已购商品成功
     */
    override fun onPurchasedProductsFetched(type: ProductType, list: List<PurchaseInfo>) {
        // INAPP and SUBS each clear their list and refill it only with acknowledged purchases.
        // COMBINED only logs the count and changes no state.
        when (type) {
            ProductType.INAPP -> {
                PurchaseManager.nonConsumePurchasedInfoList.clear()
                Logger2.log(
                    StringDecryptor.decrypt(
                        "", ""
                    ), StringDecryptor.decrypt(
                        "", ""
                    ) + list.size
                )
                for (purchase in list) {
                    Logger2.log(
                        StringDecryptor.decrypt(
                            "", ""
                        ), StringDecryptor.decrypt(
                            "", ""
                        ) + purchase.originalJson
                    )
                    // Unacknowledged in-app purchases are logged but neither stored nor marked as
                    // purchased.
                    if (purchase.isAcknowledged) {
                        PurchaseManager.setNonConsumablePurchased(purchase.product)
                        PurchaseManager.nonConsumePurchasedInfoList.add(purchase)
                    }
                }
            }

            ProductType.SUBS -> {
                PurchaseManager.subPurchasedInfoList.clear()
                Logger2.log(
                    StringDecryptor.decrypt(
                        "", ""
                    ), StringDecryptor.decrypt(
                        "", ""
                    ) + list.size
                )
                for (purchase in list) {
                    Logger2.log(
                        StringDecryptor.decrypt(
                            "", ""
                        ), StringDecryptor.decrypt(
                            "", ""
                        ) + purchase.originalJson
                    )
                    // Subscriptions are stored without calling setNonConsumablePurchased.
                    if (purchase.isAcknowledged) {
                        PurchaseManager.subPurchasedInfoList.add(purchase)
                    }
                }
            }

            ProductType.COMBINED -> {
                Logger2.log(
                    StringDecryptor.decrypt(
                        "", ""
                    ), StringDecryptor.decrypt(
                        "", ""
                    ) + list.size
                )
            }
        }

        // The listener gets the list as received, including any unacknowledged purchases left out
        // of the stored lists.
        EvlaLinSdk2.mEvlaLinSdkListener?.onPurchasedProductsFetched(type, list)
    }
}
