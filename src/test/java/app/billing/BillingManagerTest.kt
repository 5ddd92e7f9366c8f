/*
 * Checks product and purchase queries, purchase start, failures, Play response code mapping,
 * consumption and verified purchases through PurchaseManager, BillingManager and the order
 * callbacks. BillingClient's static products, owned purchases and next purchase result give each
 * test the Play answers it needs. The game listener is a dynamic Proxy that records every
 * EvlaLinSdkListener call as its method name and arguments. Where a flow would go to
 * BillingRepository, tests invoke BillingOrderCallback, PurchaseOrderCallback or
 * BillingEventHandler directly with the answer that step would hand on.
 */
package app.billing

import ads.EvlaLinSdk2
import android.app.Activity
import android.os.Looper
import app.storage.GaIdProvider
import app.storage.GsonUtils
import app.storage.MmkvStore
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.evlaLin.mediation.sdk.EvlaLinSdkListener
import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.bean.SDKConfig
import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.enums.SkuProductType
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.ref.SoftReference
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * coins is consumable at 0.99, no_ads non-consumable at 2.99 and vip a subscription at 4.99
     * dollars.
     */
    private val config = GsonUtils.fromJson(
        """{"sdk_app_id":"app-1","config_version":140,"gp_config":{
        "consumableIds":[{"productId":"coins","dollar_price":"0.99"}],
        "nonConsumableIds":[{"productId":"no_ads","dollar_price":"2.99"}],
        "subscribeIds":[{"productId":"vip","dollar_price":"4.99"}]}}""", SDKConfig::class.java
    )

    @Before
    fun setUp() {
        EvlaLinSdk2.mApplication = app
        EvlaLinSdk2.sdkConfig = config
        // The proxy returns null from every call, which suits listener methods returning nothing;
        // args is null for a method without parameters, hence orEmpty.
        EvlaLinSdk2.mEvlaLinSdkListener = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(EvlaLinSdkListener::class.java)
        ) { _, method, args -> calls.add(method.name to args.orEmpty().toList()); null } as EvlaLinSdkListener
        MmkvStore.init(app)
        MmkvStore.clearAll()
        // Purchases start with no GAID set.
        GaIdProvider.gaId = null
        BillingClient.reset()
        val inApp = BillingClient.ProductType.INAPP
        // Prices are in micros, so 990_000 is $0.99; the three ids match gp_config's three lists.
        BillingClient.products += listOf(
            ProductDetails("coins", inApp, "Coins", "Coins", "Coins", ProductDetails.OneTimePurchaseOfferDetails(990_000, "USD", "$0.99"), null),
            ProductDetails("no_ads", inApp, "No ads", "No ads", "No ads", ProductDetails.OneTimePurchaseOfferDetails(2_990_000, "USD", "$2.99"), null),
            ProductDetails("vip", BillingClient.ProductType.SUBS, "VIP", "VIP", "VIP", null,
                listOf(ProductDetails.SubscriptionOfferDetails("offer", listOf(ProductDetails.PricingPhase(4_990_000, "USD", "$4.99")))))
        )
        // Init runs once per JVM; each test then starts on a fresh connection and product list.
        PurchaseManager.initConfig(app, config.gp_config)
        idle()
        PurchaseManager.reQueryProductDetails()
        idle()
        // Clearing here leaves only the callbacks a test causes itself.
        calls.clear()
    }

    @After
    fun tearDown() {
        BillingClient.reset()
        MmkvStore.clearAll()
        // Verified purchases are kept in this static map and would otherwise count in the next
        // test.
        PurchaseManager.mSuccessPurchasesMap.clear()
        EvlaLinSdk2.mEvlaLinSdkListener = null
        EvlaLinSdk2.sdkConfig = null
    }

    @Test
    fun startOfBillingHandsProductsAndOwnedPurchasesToTheGame() {
        // With one owned purchase per type, the query reports onPurchasedProductsFetched once for
        // INAPP and once for SUBS, in that order.
        BillingClient.ownedPurchases[BillingClient.ProductType.INAPP] = listOf(purchase("no_ads", true))
        BillingClient.ownedPurchases[BillingClient.ProductType.SUBS] = listOf(purchase("vip", true))

        PurchaseManager.reQueryProductDetails()
        idle()

        @Suppress("UNCHECKED_CAST")
        val products = calls.last { it.first == "onProductsFetched" }.second[0] as List<ProductInfo>
        // Each product's type comes from the gp_config list its id was listed in.
        assertEquals(
            mapOf("coins" to SkuProductType.CONSUMABLE, "no_ads" to SkuProductType.NON_CONSUMABLE, "vip" to SkuProductType.SUBSCRIPTION),
            PurchaseManager.getProductList().associate { it.product to it.skuProductType }
        )
        assertEquals(PurchaseManager.getProductList(), products)
        assertEquals(listOf(ProductType.INAPP, ProductType.SUBS), calls.filter { it.first == "onPurchasedProductsFetched" }.map { it.second[0] })
        assertEquals(listOf("no_ads", "vip"), PurchaseManager.getPurchaseInfoList().map { it.product })
        assertTrue(PurchaseManager.isNonConsumablePurchased("no_ads"))
        assertFalse(PurchaseManager.isNonConsumablePurchased("coins"))
        assertTrue(PurchaseManager.isSubscribeValid("vip"))
        assertTrue(PurchaseManager.isSupportProductDetail())
    }

    @Test
    fun purchaseShowsLoadingAndItsFailedOrderReachesTheGame() {
        EvlaLinSdk2.activityRef = SoftReference(activity)
        EvlaLinSdk2.subscribe(activity, "vip")
        EvlaLinSdk2.purchase(activity, "coins") // within 800 ms: dropped
        idle()
        assertNull(ShadowDialog.getLatestDialog())
        // A real sleep clears the 800 ms window, so the next purchase is taken and opens the
        // loading dialog.
        Thread.sleep(800)
        EvlaLinSdk2.purchase(activity, "coins") // stops at BillingRepository's class load
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // Behind the stop: the failure BillingRepository hands on (no GAID).
        BillingOrderCallback(owner(), activity, "coins", 0)(false, "coins", 220002, BillingCode.getMessageByCode(220002))
        idle()

        assertEquals(listOf("onPurchaseFail" to listOf("coins", 220002, "PLATFORM_ERROR", BillingCode.getMessageByCode(220002))), calls)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        EvlaLinSdk2.activityRef = SoftReference(null)
    }

    @Test
    fun unknownProductAndReleasedClientFailWithTheirCodes() {
        // "gold" is in no config list, so it fails with CODE_PRODUCT_NOT_EXIST; after onDestroy
        // releases the client, a purchase fails with CODE_CLIENT_DISCONNECTED and
        // "CLIENT_NOT_READY".
        PurchaseManager.subscribe(activity, "gold")
        idle()
        PurchaseManager.onDestroy()
        PurchaseManager.purchase(activity, "coins")
        idle()

        assertEquals(
            listOf(
                "onPurchaseFail" to listOf("gold", BillingCode.CODE_PRODUCT_NOT_EXIST, "PLATFORM_ERROR", BillingCode.getMessageByCode(120000)),
                "onPurchaseFail" to listOf("coins", BillingCode.CODE_CLIENT_DISCONNECTED, "CLIENT_NOT_READY", BillingCode.getMessageByCode(110000))
            ), calls
        )
    }

    @Test
    fun playPurchaseIsConsumedAndVerifiedUnderItsOrder() {
        val owner = owner()
        // A default BillingResult is an OK answer, here carrying an unacknowledged coins purchase.
        BillingClient.setNextPurchaseResult(BillingResult.newBuilder().build(), listOf(purchase("coins", false)))

        // Behind the order's stop: its success starts the Play flow; the paid purchase is consumed.
        BillingOrderCallback(owner, activity, "coins", 0)(true, "order-1", 0, "")
        idle()
        // The consumable is consumed by its token, and consumption alone sends the game no
        // callback.
        assertEquals(listOf("token-coins"), BillingClient.consumedTokens)
        assertTrue(calls.isEmpty())

        // No order id was kept behind the stop: the order is asked again; its answer starts verification.
        PurchaseManager.setCurrentProductId("vip")
        val coins = PurchaseInfo(purchase("coins", false), SkuProductType.CONSUMABLE, PurchaseManager.getProductList()[0])
        PurchaseOrderCallback(ProductType.COMBINED, coins, owner)(true, "order-1", 0, "")
        await { PurchaseManager.currentProductId == "coins" } // then checkBillingData stops
    }

    @Test
    fun playErrorCodesReachTheGameAsBillingCodes() {
        val owner = owner()
        PurchaseManager.subscribe(activity, "vip") // stops at BillingRepository's class load
        val expected = mapOf(
            BillingResponseCode.USER_CANCELED to BillingCode.CODE_USER_CANCELED,
            BillingResponseCode.ITEM_ALREADY_OWNED to BillingCode.CODE_ITEM_ALREADY_OWNED,
            BillingResponseCode.SERVICE_UNAVAILABLE to BillingCode.CODE_SERVICE_UNAVAILABLE,
            BillingResponseCode.SERVICE_DISCONNECTED to BillingCode.CODE_CLIENT_DISCONNECTED,
            BillingResponseCode.ITEM_NOT_OWNED to BillingCode.CODE_ERROR
        )
        // Each pass queues one Play response code, starts the flow through a successful order and
        // takes the one failure it caused off the front of calls, so passes do not see each
        // other's entries; ITEM_NOT_OWNED has no code of its own and maps to CODE_ERROR.
        for ((responseCode, code) in expected) {
            BillingClient.setNextPurchaseResult(BillingResult.newBuilder().setResponseCode(responseCode).build(), null)
            BillingOrderCallback(owner, activity, "vip", 0)(true, "order-1", 0, "")
            idle()
            assertEquals(listOf("vip", code, "PLATFORM_ERROR", BillingCode.getMessageByCode(code)), calls.removeAt(0).second)
        }
    }

    @Test
    fun verifiedPurchasesReachTheGameAndAckClearsThem() {
        val products = PurchaseManager.getProductList().associateBy { it.product }
        val coins = PurchaseInfo(purchase("coins", false), SkuProductType.CONSUMABLE, products["coins"])
        val vip = PurchaseInfo(purchase("vip", false), SkuProductType.SUBSCRIPTION, products["vip"])

        // What the verification answer hands on, behind the hidden backend: a paid consumable, a test subscription.
        BillingEventHandler().onPurchaseConsumed(coins, false, "order-1", false)
        BillingEventHandler().onPurchaseAcknowledged(vip, true, "order-2", false)

        assertEquals(listOf(coins, vip), calls.filter { it.first == "onPurchaseSuccess" }.map { it.second[0] })
        assertEquals(0.99f, EvlaLinSdk2.getPayTotalDollars(), 0.0001f)
        assertTrue(PurchaseManager.isSubscribeValid("vip"))
        // Both verified purchases wait for the game's acknowledgement; ackPurchase with coins'
        // token leaves only vip.
        assertEquals(setOf(coins, vip), PurchaseManager.getUnAcknowledgePurchaseList().toSet())
        EvlaLinSdk2.ackPurchase(coins.purchaseToken)
        assertEquals(listOf(vip), PurchaseManager.getUnAcknowledgePurchaseList())
    }

    /* The billing wrapper, made as PurchaseManager.initConfig makes its own (private) one. */
    private fun owner() = BillingManager(app).setConsumableIds(arrayListOf("coins")).setNonConsumableIds(arrayListOf("no_ads"))
        .setSubscriptionIds(arrayListOf("vip")).connect().apply { setBillingEventListener(BillingEventHandler()); idle(); calls.clear() }

    /**
     * The purchase JSON gives orderId "GPA.<id>" and purchaseToken "token-<id>", the token that
     * consumedTokens and ackPurchase use.
     */
    private fun purchase(id: String, acknowledged: Boolean) =
        Purchase("""{"productId":"$id","orderId":"GPA.$id","purchaseToken":"token-$id","acknowledged":$acknowledged}""", "signature")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 500 times 10 ms, 5 s of real time, then fails with "timeout".
     */
    private fun await(done: () -> Boolean) {
        repeat(500) { if (done()) return else Thread.sleep(10) }
        throw AssertionError("timeout")
    }
}
