/*
 * Wraps the Play BillingClient for a fixed set of consumable, non-consumable and subscription ids.
 * connect hands those ids to BillingConnectionListener; queryProductDetails fetches details and
 * then owned purchases. purchase and subscribe check the connection and product before creating an
 * order that leads to startPurchase. Results from the purchase flow and from owned-purchase
 * queries both pass through processPurchases, which consumes or acknowledges each paid purchase,
 * then finds or creates its order id and verifies it on the IO dispatcher through
 * onPurchaseCreated. Listener calls and errors are posted to the main thread.
 */
package app.billing

import ads.EvlaLinSdk2
import android.app.Activity
import android.app.Application
import android.os.Handler
import app.storage.Logger2
import app.storage.MmkvStore
import app.storage.ThinkingTracker
import app.storage.ThreadUtils
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.enums.ErrorType
import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.enums.SkuProductType
import com.evlaLin.mediation.sdk.enums.SupportState
import com.evlaLin.mediation.sdk.models.BillingResponse
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo
import crypto.StringDecryptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Wrapper of the Play billing client: connects, fetches products, runs purchases and reports to [billingListener]. */
class BillingManager(private val mApplication: Application) {

    /** Whether the billing client is connected. */
    var connected: Boolean = false

    /** Listener of the billing events. */
    var billingListener: BillingListener? = null

    /** Listener of the billing events, as the verification reads it. */
    val uiHandler: BillingListener? get() = billingListener

    /**
     * The id lists decide each product's SkuProductType and whether a details query asks for
     * subscriptions; set them before connect, which passes them on.
     */
    private var mConsumableIds = ArrayList<String>()
    private var mNonConsumableIds = ArrayList<String>()
    private var mSubscriptionIds = ArrayList<String>()
    private var mLoggingEnabled = false
    /**
     * Reconnect delay in ms: 1000, 2000, 4000 and so on up to 512000, then capped at 900000;
     * nothing here resets it.
     */
    private var mReconnectMillis = 1000L
    /**
     * Every purchase-flow result is routed to onPurchasesUpdated.
     */
    private val mBillingClient = BillingClient.newBuilder(mApplication)
        .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
        .enablePendingPurchases()
        .build()

    companion object {
        /** Handler of the main thread used by [context]. */
        fun findUiHandler(context: BillingManager): Handler = context.findUiHandler()
    }

    /** Sets the ids of the consumable products. */
    fun setConsumableIds(ids: ArrayList<String>): BillingManager = apply { mConsumableIds = ids }

    /** Sets the ids of the non-consumable products. */
    fun setNonConsumableIds(ids: ArrayList<String>): BillingManager = apply { mNonConsumableIds = ids }

    /** Sets the ids of the subscriptions. */
    fun setSubscriptionIds(ids: ArrayList<String>): BillingManager = apply { mSubscriptionIds = ids }

    /** Turns on the billing logs. */
    fun enableLogging(): BillingManager = apply { mLoggingEnabled = true }

    /** Connects the billing client; once connected it fetches the product details. */
    fun connect(): BillingManager = apply {
        // Consumable and non-consumable ids go as one in-app list, subscriptions as a second list.
        mBillingClient.startConnection(
            BillingConnectionListener(this, ArrayList(mConsumableIds + mNonConsumableIds), mSubscriptionIds)
        )
    }

    /** Sets the listener of the billing events. */
    fun setBillingEventListener(listener: BillingListener) {
        billingListener = listener
    }

    /** Whether the device supports product details. */
    fun isSupportProductDetail(): SupportState =
        when (mBillingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).responseCode) {
            BillingClient.BillingResponseCode.OK -> SupportState.SUPPORTED
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> SupportState.DISCONNECTED
            else -> SupportState.NOT_SUPPORTED
        }

    /** Ends the connection of the billing client. */
    fun release() {
        mBillingClient.endConnection()
        connected = false
    }

    /** Buys the one-time product [productId]: creates its order, then launches the Play purchase flow. */
    fun purchase(activity: Activity, productId: String) = createOrder(activity, productId, false)

    /** Subscribes to [productId]: creates its order, then launches the Play purchase flow. */
    fun subscribe(activity: Activity, productId: String) = createOrder(activity, productId, true)

    /** Fetches the product details again. */
    fun reQueryProductDetails() {
        // Reconnects rather than querying directly; details are fetched once the connection
        // completes.
        connect()
    }

    /** Logs [status] when logging is on. */
    fun updateStatus(status: String) {
        if (mLoggingEnabled) {
            Logger2.log(status)
        }
    }

    /** Connects again after a delay that doubles on each try, up to 15 minutes. */
    fun notifyStateChanged() {
        // The current delay is used, then doubled for the next call, so repeated failures back
        // off.
        findUiHandler().postDelayed({ connect() }, mReconnectMillis)
        mReconnectMillis = minOf(mReconnectMillis * 2, 15 * 60 * 1000L)
    }

    /** Fetches the details of the products [ids], then their owned purchases; [productType] is handed back with the details. */
    fun queryProductDetails(productType: String, ids: ArrayList<String>) {
        // Subscriptions are asked for only when every id is a subscription id; a mixed list is
        // queried as in-app, and an empty list counts as all subscriptions.
        val playType = if (mSubscriptionIds.containsAll(ids)) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
        val products = ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(playType).build() }
        mBillingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, details ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                reportError(ErrorType.BILLING_ERROR, billingCodeOf(result.responseCode))
                return@queryProductDetailsAsync
            }
            // productType only travels back to onProductsFetched; each product's own kind comes
            // from the id lists.
            val list = details.map { ProductInfo(it, skuProductTypeOf(it.productId)) }
            findUiHandler().post { billingListener?.onProductsFetched(productType, list) }
            // Owned purchases are queried with the same Play type and processed as SUBS or INAPP,
            // so they reach onPurchasedProductsFetched.
            mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(playType).build()) { purchasesResult, purchases ->
                if (purchasesResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    reportError(ErrorType.BILLING_ERROR, billingCodeOf(purchasesResult.responseCode))
                } else {
                    processPurchases(if (playType == BillingClient.ProductType.SUBS) ProductType.SUBS else ProductType.INAPP, purchases)
                }
            }
        }
    }

    /** Launches the Play purchase flow of [product] once its order exists; a subscription takes its offer number [requestCode]. */
    fun startPurchase(activity: Activity, product: String, requestCode: Int) {
        // A product not among the fetched details returns silently, with no flow and no error.
        val productDetails = PurchaseManager.fetchedProductInfoList.find { it.product == product }?.productDetails ?: return
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
        // For subscriptions, requestCode must be a valid index into the offer list; one-time
        // products have no offers and ignore it.
        productDetails.subscriptionOfferDetails?.let { params.setOfferToken(it[requestCode].offerToken) }
        mBillingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build())
    }

    /** Verifies [purchaseInfo] once its order [orderId] exists; [callbackFlag] tells a purchase found again from a fresh one. */
    fun onPurchaseCreated(purchaseInfo: PurchaseInfo, orderId: String?, callbackFlag: Boolean) {
        // Missing product details or SDK config skip verification silently.
        val productInfo = purchaseInfo.productInfo ?: return
        val sdkConfig = EvlaLinSdk2.getSdkConfig() ?: return
        val offer = productInfo.oneTimePurchaseOfferDetails
        // Price is the one-time offer's, else the first phase of the first subscription offer, in
        // micros divided by a million: 4990000 gives 4.99; with neither it is 0.0.
        val phase = productInfo.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)
        // Verification runs off the main thread; a null order id goes as an empty string.
        CoroutineScope(Dispatchers.IO).launch {
            verifyPurchase1(
                purchaseInfo, sdkConfig, PurchaseManager.getProductType(purchaseInfo.product),
                PurchaseManager.mPriceHashMap[purchaseInfo.product],
                (offer?.priceAmountMicros ?: phase?.priceAmountMicros ?: 0L) / 1E06,
                offer?.priceCurrencyCode ?: phase?.priceCurrencyCode, orderId.orEmpty(), productInfo, callbackFlag
            )
        }
    }

    /** Handler of the main thread. */
    fun findUiHandler(): Handler = ThreadUtils.mainHandler

    /** Logs a failed verification [note]. */
    fun recordPending(note: String) = updateStatus(note)

    private fun createOrder(activity: Activity, productId: String, isSubscription: Boolean) {
        // Both the connection flag and the client's own readiness must hold before an order is
        // created.
        if (!connected || !mBillingClient.isReady) {
            reportError(ErrorType.CLIENT_NOT_READY, BillingCode.CODE_CLIENT_DISCONNECTED)
        } else if (PurchaseManager.fetchedProductInfoList.none { it.product == productId }) {
            reportError(ErrorType.PLATFORM_ERROR, BillingCode.CODE_PRODUCT_NOT_EXIST)
        } else {
            ThinkingTracker.trackBillingPurchaseRequest(productId, isSubscription)
            CoroutineScope(Dispatchers.IO).launch { createOrderCoroutine(productId, this@BillingManager, activity, 0) }
        }
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // A null purchase list on success is treated as empty; COMBINED marks results of a live
        // purchase flow.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            processPurchases(ProductType.COMBINED, purchases.orEmpty())
        } else {
            reportError(ErrorType.PLATFORM_ERROR, billingCodeOf(result.responseCode))
        }
    }

    /* Hands the purchases on, then consumes or acknowledges each paid one and verifies it under its order. */
    private fun processPurchases(type: ProductType, purchases: List<Purchase>) {
        // Only the first product id of each purchase is used for its kind and fetched details.
        val list = purchases.map { purchase ->
            val id = purchase.products[0]
            PurchaseInfo(purchase, skuProductTypeOf(id), PurchaseManager.fetchedProductInfoList.find { it.product == id })
        }
        // The listener gets every purchase, pending ones included, before the paid ones are
        // consumed or acknowledged.
        findUiHandler().post {
            if (type == ProductType.COMBINED) {
                billingListener?.onProductsPurchased(list)
            } else {
                billingListener?.onPurchasedProductsFetched(type, list)
            }
        }
        for (purchaseInfo in list) {
            // Pending and other non-purchased entries are skipped here.
            if (purchaseInfo.purchaseState != Purchase.PurchaseState.PURCHASED) {
                continue
            }
            val token = purchaseInfo.purchaseToken
            // Consumables are consumed each time; other kinds are acknowledged only once, so an
            // already acknowledged purchase found again is not verified here.
            if (purchaseInfo.skuProductType == SkuProductType.CONSUMABLE) {
                mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build()) { result, _ ->
                    onPurchaseCompleted(type, purchaseInfo, result)
                }
            } else if (!purchaseInfo.isAcknowledged) {
                mBillingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()) { result ->
                    onPurchaseCompleted(type, purchaseInfo, result)
                }
            }
        }
    }

    private fun onPurchaseCompleted(type: ProductType, purchaseInfo: PurchaseInfo, result: BillingResult) {
        // Any failure, of consume or acknowledge alike, is reported as CONSUME_ERROR and stops
        // verification.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            reportError(ErrorType.CONSUME_ERROR, billingCodeOf(result.responseCode))
            return
        }
        // The order id is stored per product under a decrypted prefix; an empty value means no
        // order yet, so one is created before verifying.
        val orderId = MmkvStore.getString(StringDecryptor.decrypt("", "") + purchaseInfo.product)
        if (orderId.isEmpty()) {
            CoroutineScope(Dispatchers.IO).launch { createOrderCoroutine2(purchaseInfo, type, this@BillingManager) }
        } else {
            // callbackFlag is true for purchases found by a query and false for those from a live
            // purchase flow.
            onPurchaseCreated(purchaseInfo, orderId, type != ProductType.COMBINED)
        }
    }

    /**
     * Consumable membership is checked first, so an id in both lists counts as consumable; unknown
     * ids count as non-consumable.
     */
    private fun skuProductTypeOf(productId: String): SkuProductType = when (productId) {
        in mConsumableIds -> SkuProductType.CONSUMABLE
        in mSubscriptionIds -> SkuProductType.SUBSCRIPTION
        else -> SkuProductType.NON_CONSUMABLE
    }

    /* The BillingCode of a Play response code. */
    private fun billingCodeOf(responseCode: Int): Int = when (responseCode) {
        // Unlisted Play codes, such as ERROR, fall to CODE_ERROR.
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> BillingCode.CODE_CLIENT_DISCONNECTED
        BillingClient.BillingResponseCode.USER_CANCELED -> BillingCode.CODE_USER_CANCELED
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> BillingCode.CODE_SERVICE_UNAVAILABLE
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> BillingCode.CODE_BILLING_UNAVAILABLE
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> BillingCode.CODE_ITEM_UNAVAILABLE
        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> BillingCode.CODE_DEVELOPER_ERROR
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> BillingCode.CODE_ITEM_ALREADY_OWNED
        BillingClient.BillingResponseCode.NETWORK_ERROR -> BillingCode.CODE_NETWORK_ERROR
        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> BillingCode.CODE_FEATURE_NOT_SUPPORTED
        else -> BillingCode.CODE_ERROR
    }

    private fun reportError(errorType: ErrorType, code: Int) {
        // Errors reach the listener on the main thread with the message looked up for the code.
        findUiHandler().post {
            billingListener?.onBillingError(this, BillingResponse(errorType, BillingCode.getMessageByCode(code), code))
        }
    }
}
