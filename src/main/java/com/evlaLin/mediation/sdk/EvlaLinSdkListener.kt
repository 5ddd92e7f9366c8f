package com.evlaLin.mediation.sdk

import com.evlaLin.mediation.sdk.bean.GameStrategy
import com.evlaLin.mediation.sdk.bean.LoginResponse
import com.evlaLin.mediation.sdk.bean.UnAckOrderBean
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.ProductType
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo
import io.odeeo.sdk.AdUnit

/** The game's listener of the SDK's events, registered with [EvlaLinSdk.registerSdkListener]. */
interface EvlaLinSdkListener {
    /** Adjust attribution arrived ([isSuccess] true) or its wait ran out. */
    fun onAdjustCallBack(isSuccess: Boolean)

    /** The game was opened from the push message [pushId]. */
    fun onPushMessageClick(pushId: String)

    /** Result of the login to the SDK's server. */
    fun onSdkLogin(isSuccess: Boolean, data: LoginResponse?, errorMsg: String?)

    /** Game strategies were fetched ([isSuccess] true) or not; [strategies] are keyed by scene. */
    fun onGameStrategyUpdate(isSuccess: Boolean, strategies: Map<String, GameStrategy>)

    /** An interstitial is shown at [placementId]. */
    fun onInterstitialShow(placementId: String)

    /** The interstitial at [placementId] was closed. */
    fun onInterstitialClose(placementId: String)

    /** No interstitial could be shown at [placementId]. */
    fun onInterstitialShowFail(placementId: String?, error: AdErrorCode)

    /** A rewarded video is shown at [placementId]. */
    fun onRewardVideoShow(placementId: String)

    /** The rewarded video at [placementId] was closed; [isRewarded] tells whether the reward was earned. */
    fun onRewardVideoClose(placementId: String, isRewarded: Boolean)

    /** No rewarded video could be shown at [placementId]. */
    fun onRewardVideoShowFail(placementId: String?, error: AdErrorCode)

    /** A banner is shown at [placementId]. */
    fun onBannerShow(placementId: String)

    /** The banner at [placementId] was removed. */
    fun onBannerRemoved(placementId: String)

    /** No banner could be shown at [placementId]. */
    fun onBannerShowFail(placementId: String?, error: AdErrorCode)

    /** A native ad is shown at [placementId]. */
    fun onNativeShow(placementId: String)

    /** The native ad at [placementId] was removed. */
    fun onNativeRemoved(placementId: String)

    /** No native ad could be shown at [placementId]. */
    fun onNativeShowFail(placementId: String?, error: AdErrorCode)

    /** An audio ad of [placementType] is shown at [placementId]. */
    fun onAudioShow(placementId: String, placementType: AdUnit.PlacementType)

    /** The audio ad at [placementId] was closed; [isRewarded] tells whether the reward was earned. */
    fun onAudioClose(placementId: String, placementType: AdUnit.PlacementType, isRewarded: Boolean)

    /** No audio ad of [placementType] could be shown at [placementId]. */
    fun onAudioShowFail(placementId: String?, placementType: AdUnit.PlacementType, error: AdErrorCode)

    /** A purchase was made and verified. */
    fun onPurchaseSuccess(purchaseInfo: PurchaseInfo)

    /** The purchase of [productId] failed with [code] (a `BillingCode`), of the kind [errorType]. */
    fun onPurchaseFail(productId: String, code: Int, errorType: String, message: String)

    /** The products on sale were fetched. */
    fun onProductsFetched(productList: List<ProductInfo>)

    /** The owned purchases of [type] were fetched. */
    fun onPurchasedProductsFetched(type: ProductType, purchaseList: List<PurchaseInfo>)

    /** Result of acknowledging a purchase with the SDK's server; [purchaseToken] is given on failure. */
    fun onAckPurchaseCallBack(isSuccess: Boolean, purchaseToken: String?)

    /** Purchases that the SDK's server has not acknowledged yet. */
    fun onUnAckPurchaseListFetched(orderList: List<UnAckOrderBean>?)

    /** Result of a share. */
    fun onShareCallBack(isSuccess: Boolean, errorMsg: String?)

    /** The Facebook login was cancelled. */
    fun onFbCancel()

    /** The Facebook login failed. */
    fun onFbError(errorMsg: String)

    /** The in-app review could not be started. */
    fun onReviewTriggerFail(errorMsg: String)
}
