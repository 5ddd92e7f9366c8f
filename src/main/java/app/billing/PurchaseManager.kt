/*
 * Keeps one process-wide billing state. initConfig reads a GpConfig, records each product's
 * configured price, flags empty product categories, then connects one BillingManager with a
 * BillingEventHandler listener. After that, purchase and subscribe store the product awaiting a
 * result in currentProductId, hand the request to that helper, and then run a signature check. The
 * lists and maps of fetched products, verified orders and pending successes are only read, cleared
 * or pruned here. Any method that touches billingHelper needs a successful initConfig first.
 */
package app.billing

import crypto.StringDecryptor
import ads.EvlaLinSdk2
import app.storage.Logger2
import app.storage.MmkvStore
import app.storage.ThinkingTracker as RevenueTracker
import billing.AdStrategyManager
import android.app.Activity
import android.app.Application
import android.text.TextUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.evlaLin.mediation.sdk.FoolTools
import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.bean.GpConfig
import com.evlaLin.mediation.sdk.enums.ErrorType
import com.evlaLin.mediation.sdk.enums.SkuProductType
import com.evlaLin.mediation.sdk.enums.SupportState
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo
import java.util.concurrent.ConcurrentHashMap

object PurchaseManager {

    /**
     * Becomes true only as the last step of a successful initConfig, so a failed or skipped init
     * can be retried and the guarded methods keep reporting not ready.
     */
    private var initialized = false
    private lateinit var billingHelper: BillingManager
    /**
     * Written by purchase, subscribe and setCurrentProductId before each request, and never
     * cleared in this object.
     */
    internal var currentProductId: String? = null //当前等待回调的购买请求



    /* 校验一次性商品订单表 */
    internal val nonConsumePurchasedInfoList: ArrayList<PurchaseInfo> = arrayListOf()

    /* 校验订阅商品的订订表 */
    internal val subPurchasedInfoList: ArrayList<PurchaseInfo> = arrayListOf()

    internal val fetchedProductInfoList: ArrayList<ProductInfo> = arrayListOf()


    /**
     * Maps each product id, untrimmed as configured, to its trimmed dollar_price string;
     * trackBillingRevenue reads it to grow the stored pay total.
     */
    val mPriceHashMap: HashMap<String, String> = HashMap()


    /* 记录没有配置商品的类型 */
    internal val mEmptyTypeFlagsMap = HashMap<String, Boolean>()

    /**
     * Holds successful purchases by product id until acknowledgePurchase removes them; concurrent
     * because entries may come and go from different threads.
     */
    val mSuccessPurchasesMap = ConcurrentHashMap<String, PurchaseInfo>()

    /* 校验签名，全部不匹配时抛出异常 */
    private fun verifyCheckSign() {
        // A null list skips the check entirely, the first matching signature returns at once, and
        // a non-null list with no match (including an empty one) throws to the caller of purchase
        // or subscribe.
        val checkSignList = EvlaLinSdk2.checkSignList
        if (checkSignList != null) {
            for (checkSign in checkSignList) {
                if (FoolTools.isYou(
                        EvlaLinSdk2.mApplication, checkSign.trim()
                    )
                ) {
                    Logger2.log(
                        StringDecryptor.decrypt("", "")
                    )
                    return
                }
            }
            throw IllegalArgumentException(
                StringDecryptor.decrypt("", "")
            )
        }
    }

    internal fun setNonConsumablePurchased(productId: String) {
        // The key is a fixed prefix plus the product id and must match the one
        // isNonConsumablePurchased builds, or the stored flag is never found.
        val key = StringDecryptor.decrypt("", "") + productId
        MmkvStore.putBoolean(key, true)
    }

    /* 上报购买收入，累计付费金额，并在配置了 token 时发送 Adjust 收入事件 */
    internal fun trackBillingRevenue(purchaseInfo: PurchaseInfo, payload: String) {
        val priceAmountMicros: Long?
        val priceCurrencyCode: String?
        val purchaseType: Int
        // A subscription is priced from the first offer's first pricing phase; a null anywhere in
        // the chain leaves price and currency null.
        if (purchaseInfo.skuProductType == SkuProductType.SUBSCRIPTION) {
            priceAmountMicros = purchaseInfo.productInfo?.subscriptionOfferDetails?.get(0)
                ?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros
            priceCurrencyCode = purchaseInfo.productInfo?.subscriptionOfferDetails?.get(0)
                ?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode
            purchaseType = 3
        } else {
            priceAmountMicros = purchaseInfo.productInfo?.oneTimePurchaseOfferDetails?.priceAmountMicros
            priceCurrencyCode = purchaseInfo.productInfo?.oneTimePurchaseOfferDetails?.priceCurrencyCode
            // Type codes: 1 consumable, 2 other one-time product, 3 subscription, matching
            // getProductType for known products.
            purchaseType = if (purchaseInfo.skuProductType == SkuProductType.CONSUMABLE) 1 else 2
        }
        RevenueTracker.trackBillingPurchaseRevenue(
            purchaseInfo.orderId,
            purchaseInfo.product,
            (purchaseInfo.productInfo?.name ?: purchaseInfo.product)!!,
            purchaseType,
            (priceAmountMicros?.div(1E06) ?: 0.0) * 1000,
            priceCurrencyCode ?: StringDecryptor.decrypt("", ""),
            payload
        )
        val payTotalKey = StringDecryptor.decrypt("", "")
        // The running total adds the configured dollar price, not the store price, so "4.99" adds
        // 4.99f, and an unknown or unparsable entry adds 0.
        MmkvStore.putFloat(payTotalKey, MmkvStore.getFloat(payTotalKey, 0f) + (mPriceHashMap[purchaseInfo.product]?.toFloatOrNull() ?: 0f))
        val revenueToken = EvlaLinSdk2.getSdkConfig()?.adjust_config?.sdk_iap_revenue_token?.trim()
        // The Adjust event is sent only when the trimmed token is non-empty, and its revenue is in
        // plain units, not the scaled amount sent above.
        if (!TextUtils.isEmpty(revenueToken)) {
            val event = AdjustEvent(revenueToken)
            event.setRevenue(
                priceAmountMicros?.div(1E06) ?: 0.0,
                priceCurrencyCode ?: StringDecryptor.decrypt("", "")
            )
            Adjust.trackEvent(event)
        }
        // Runs whether or not an Adjust token is configured.
        AdStrategyManager.checkPurchaseAdjustEvent(purchaseInfo.product)
    }

    fun acknowledgePurchase(product: String) {
        // Only drops the local pending entry; nothing here tells the billing helper.
        mSuccessPurchasesMap.remove(product)
    }


    fun getProductList(): List<ProductInfo> {
        return fetchedProductInfoList
    }

    /**
     * A product that was not fetched gets 1, the same as a consumable.
     */
    fun getProductType(productId: String): Int {
        val skuProductType = fetchedProductInfoList.find { it.product == productId }?.skuProductType
        return when (skuProductType) {
            null, SkuProductType.CONSUMABLE -> {
                1
            }

            SkuProductType.SUBSCRIPTION -> {
                3
            }

            else -> {
                2
            }
        }
    }

    /**
     * Builds a new list on each call, with non-consumables first and subscriptions after.
     */
    fun getPurchaseInfoList(): List<PurchaseInfo> {
        val combinedList = ArrayList<PurchaseInfo>()

        if (nonConsumePurchasedInfoList.isNotEmpty()) {
            combinedList.addAll(nonConsumePurchasedInfoList)
        }
        if (subPurchasedInfoList.isNotEmpty()) {
            combinedList.addAll(subPurchasedInfoList)
        }

        return combinedList
    }

    fun getUnAcknowledgePurchaseList(): List<PurchaseInfo> {
        // Returns a snapshot copy, so later map changes do not show through.
        return mSuccessPurchasesMap.values.toList()
    }

    fun initConfig(application: Application, gpConfig: GpConfig?) {
        // Returns without setting initialized, so a later call with a config can still set up
        // billing.
        if (gpConfig == null) {
            Logger2.log(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt(
                "", ""))
            return
        }


        // Once initialized, later calls return before the price map or product lists are read
        // again.
        if (initialized) {
            return
        }


        val appId = EvlaLinSdk2.getSdkConfig()?.sdk_app_id
        // A missing or empty app id logs and throws, leaving initialized false.
        if (TextUtils.isEmpty(appId)) {
            Logger2.logE(StringDecryptor.decrypt("", ""))
            throw IllegalArgumentException(StringDecryptor.decrypt("", ""))
        }


        val consumableSkuList = ArrayList<String>()
        /* 消耗型 */
        gpConfig.consumableIds?.let { consumableIds ->
            for (consumableId in consumableIds) {
                mPriceHashMap[consumableId.productId] = consumableId.dollar_price.trim()
                consumableSkuList.add(consumableId.productId.trim())
            }
        }
        /* 非消耗型 */
        val nonConsumableSkuList = ArrayList<String>()
        gpConfig.nonConsumableIds?.let { products ->
            for (product in products) {
                mPriceHashMap[product.productId] = product.dollar_price.trim()
                nonConsumableSkuList.add(product.productId.trim())
            }
        }
        // Two flags are set, one when no one-time products are configured and one when no
        // subscriptions are; flags are only ever set to true here, never cleared.
        if (consumableSkuList.isEmpty() && nonConsumableSkuList.isEmpty()) {
            mEmptyTypeFlagsMap[StringDecryptor.decrypt("", "")] = true
        }
        /* 订阅 */
        val subscriptionSkuList = ArrayList<String>()
        gpConfig.subscribeIds?.let { products ->
            for (product in products) {
                mPriceHashMap[product.productId] = product.dollar_price.trim()
                subscriptionSkuList.add(product.productId.trim())
            }
        }
        if (subscriptionSkuList.isEmpty()) {
            mEmptyTypeFlagsMap[StringDecryptor.decrypt("", "")] = true
        }

        // With nothing configured, no helper is built and initialized stays false, so purchase and
        // subscribe report CODE_CLIENT_NOT_READY.
        if (nonConsumableSkuList.isEmpty() && subscriptionSkuList.isEmpty() && consumableSkuList.isEmpty()) {
            Logger2.logE(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
            return
        }

        // Ids are set before connect so the helper knows every product when the connection starts.
        billingHelper = BillingManager(application).setConsumableIds(consumableSkuList)
            .setNonConsumableIds(nonConsumableSkuList).setSubscriptionIds(subscriptionSkuList).enableLogging()
            .connect()

        // The listener is attached after connect, and only then is the object marked ready.
        billingHelper.setBillingEventListener(BillingEventHandler())
        initialized = true

    }

    fun isNonConsumablePurchased(productId: String): Boolean {
        val key = StringDecryptor.decrypt("", "") + productId
        return MmkvStore.getBoolean(key, false)
    }

    /**
     * Validity here means only that a matching verified order is in the list; no expiry is
     * checked.
     */
    fun isSubscribeValid(productId: String): Boolean {
        if (subPurchasedInfoList.isEmpty())
            return false

        val purchaseInfo = subPurchasedInfoList.find { it.product == productId }
        return purchaseInfo != null
    }


    fun isSupportProductDetail(): Boolean {

        if (!initialized) {
            return false
        }

        // Anything other than SUPPORTED, including an uninitialized object, gives false.
        return billingHelper.isSupportProductDetail() == SupportState.SUPPORTED
    }

    fun onDestroy() {
        if (initialized)
            billingHelper.release()
    }


    fun purchase(activity: Activity, productId: String) {
        // Before init the loading dialog is hidden and the SDK listener, if set, gets a
        // client-not-ready failure at once.
        if (!initialized) {
            EvlaLinSdk2.hideLoadingDialog()
            val gameListener = EvlaLinSdk2.mEvlaLinSdkListener
            gameListener?.onPurchaseFail(
                productId,
                BillingCode.CODE_CLIENT_NOT_READY,
                ErrorType.CLIENT_NOT_READY.toString(),
                BillingCode.getMessageByCode(BillingCode.CODE_CLIENT_NOT_READY)
            )
            return
        }
        // The pending product is recorded before the request so results can be matched to it; the
        // signature check runs after the request and may throw to the caller.
        currentProductId = productId
        billingHelper.purchase(activity, productId)
        verifyCheckSign()
    }


    /** 重新拉取产品列表信息 */
    fun reQueryProductDetails() {
        // Clears the fetched products before requerying, and reads the config from EvlaLinSdk2
        // rather than from an argument.
        fetchedProductInfoList.clear()
        val consumableSkuList = ArrayList<String>()
        val gpConfig = EvlaLinSdk2.getSdkConfig()?.gp_config
        /* 消耗型 */
        gpConfig?.consumableIds?.let { consumableIds ->
            for (consumableId in consumableIds) {
                mPriceHashMap[consumableId.productId] = consumableId.dollar_price.trim()
                consumableSkuList.add(consumableId.productId.trim())
            }
        }
        /* 非消耗型 */
        val nonConsumableSkuList = ArrayList<String>()
        gpConfig?.nonConsumableIds?.let { products ->
            for (product in products) {
                mPriceHashMap[product.productId] = product.dollar_price.trim()
                nonConsumableSkuList.add(product.productId.trim())
            }
        }
        if (consumableSkuList.isEmpty() && nonConsumableSkuList.isEmpty()) {
            mEmptyTypeFlagsMap[StringDecryptor.decrypt("", "")] = true
        }
        /* 订阅 */
        val subscriptionSkuList = ArrayList<String>()
        gpConfig?.subscribeIds?.let { products ->
            for (product in products) {
                mPriceHashMap[product.productId] = product.dollar_price.trim()
                subscriptionSkuList.add(product.productId.trim())
            }
        }
        if (subscriptionSkuList.isEmpty())
            mEmptyTypeFlagsMap[StringDecryptor.decrypt("", "")] = true
        // Reads the lateinit helper without checking initialized, so calling this before a
        // successful initConfig throws UninitializedPropertyAccessException.
        billingHelper.reQueryProductDetails()
    }

    fun setCurrentProductId(productId: String) {
        currentProductId = productId
    }


    /**
     * Mirrors purchase, but sends the request through the helper's subscription flow.
     */
    fun subscribe(activity: Activity, productId: String) {
        if (!initialized) {
            EvlaLinSdk2.hideLoadingDialog()
            val gameListener = EvlaLinSdk2.mEvlaLinSdkListener
            gameListener?.onPurchaseFail(
                productId,
                BillingCode.CODE_CLIENT_NOT_READY,
                ErrorType.CLIENT_NOT_READY.toString(),
                BillingCode.getMessageByCode(BillingCode.CODE_CLIENT_NOT_READY)
            )
            return
        }
        currentProductId = productId
        billingHelper.subscribe(activity, productId)
        verifyCheckSign()
    }

}
