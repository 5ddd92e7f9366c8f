package app.billing

import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.models.BillingResponse
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo

/** Receives the events of the Play billing wrapper [BillingManager]. */
interface BillingListener {

    /** A billing step of [context] failed with [response]. */
    fun onBillingError(context: BillingManager, response: BillingResponse)

    /** The details of the products of type [key] were fetched. */
    fun onProductsFetched(key: String?, list: List<ProductInfo>)

    /** The Play purchase flow returned the purchases in [list]. */
    fun onProductsPurchased(list: List<PurchaseInfo>)

    /**
     * A non-consumable or subscription purchase was verified under the order [orderType]; [isError] is true for a
     * test purchase, [isTest] for a purchase found again among the owned ones.
     */
    fun onPurchaseAcknowledged(purchaseInfo: PurchaseInfo, isError: Boolean, orderType: String, isTest: Boolean)

    /** A consumable purchase was verified; the arguments are those of [onPurchaseAcknowledged]. */
    fun onPurchaseConsumed(purchaseInfo: PurchaseInfo, isError: Boolean, orderType: String, isTest: Boolean)

    /** The owned purchases of [type] were fetched. */
    fun onPurchasedProductsFetched(type: ProductType, list: List<PurchaseInfo>)
}
