package app.billing

import android.app.Activity
import android.app.Application
import android.os.Handler
import com.evlaLin.mediation.sdk.enums.SupportState
import com.evlaLin.mediation.sdk.models.PurchaseInfo

/** Wrapper of the Play billing client: connects, fetches products, runs purchases and reports to [billingListener]. */
class BillingManager(private val mApplication: Application) {

    /** Whether the billing client is connected. */
    var connected: Boolean = false

    /** Listener of the billing events. */
    var billingListener: BillingListener? = null

    /** Listener of the billing events, as the verification reads it. */
    val uiHandler: BillingListener? get() = billingListener

    companion object {
        /** Handler of the main thread used by [context]. */
        fun findUiHandler(context: BillingManager): Handler = TODO("[7/12]")
    }

    /** Sets the ids of the consumable products. */
    fun setConsumableIds(ids: ArrayList<String>): BillingManager = TODO("[7/12]")

    /** Sets the ids of the non-consumable products. */
    fun setNonConsumableIds(ids: ArrayList<String>): BillingManager = TODO("[7/12]")

    /** Sets the ids of the subscriptions. */
    fun setSubscriptionIds(ids: ArrayList<String>): BillingManager = TODO("[7/12]")

    /** Turns on the billing logs. */
    fun enableLogging(): BillingManager = TODO("[7/12]")

    /** Connects the billing client. */
    fun connect(): BillingManager = TODO("[7/12]")

    /** Sets the listener of the billing events. */
    fun setBillingEventListener(listener: BillingListener): Unit = TODO("[7/12]")

    /** Whether the device supports product details. */
    fun isSupportProductDetail(): SupportState = TODO("[7/12]")

    /** Ends the connection of the billing client. */
    fun release(): Unit = TODO("[7/12]")

    /** Buys the one-time product [productId]. */
    fun purchase(activity: Activity, productId: String): Unit = TODO("[7/12]")

    /** Subscribes to [productId]. */
    fun subscribe(activity: Activity, productId: String): Unit = TODO("[7/12]")

    /** Fetches the product details again. */
    fun reQueryProductDetails(): Unit = TODO("[7/12]")

    /** Records the connection [status]. */
    fun updateStatus(status: String): Unit = TODO("[7/12]")

    /** Tells that the connection state changed. */
    fun notifyStateChanged(): Unit = TODO("[7/12]")

    /** Fetches the details of the products [ids] of [productType]. */
    fun queryProductDetails(productType: String, ids: ArrayList<String>): Unit = TODO("[7/12]")

    /** Launches the Play purchase flow of [product] once its order exists. */
    fun startPurchase(activity: Activity, product: String, requestCode: Int): Unit = TODO("[7/12]")

    /** Verifies [purchaseInfo] once its order [orderId] exists. */
    fun onPurchaseCreated(purchaseInfo: PurchaseInfo, orderId: String?, callbackFlag: Boolean): Unit = TODO("[7/12]")

    /** Handler of the main thread. */
    fun findUiHandler(): Handler = TODO("[7/12]")

    /** Records a failed verification [note]. */
    fun recordPending(note: String): Unit = TODO("[7/12]")
}
