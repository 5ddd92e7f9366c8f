/*
 * Suspends while BillingRepository creates an order for the purchased product, using the product
 * type PurchaseManager gives for its id; PurchaseOrderCallback receives the result along with
 * type, purchase and context.
 */
package app.billing

import billing.BillingRepository
import app.billing.BillingManager as BillingContext

import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.models.PurchaseInfo

/**
 * 创建订单
 */
suspend fun createOrderCoroutine2(
    purchaseInfo: PurchaseInfo,
    type: ProductType,
    context: BillingContext
) {
    BillingRepository.createOrder(
        PurchaseManager.getProductType(purchaseInfo.product),
        purchaseInfo.product,
        PurchaseOrderCallback(type, purchaseInfo, context)
    )
}
