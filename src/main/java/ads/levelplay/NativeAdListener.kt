/*
 * Handles native ad events from the ironSource SDK by updating the NativeAdWrapper and passing
 * each event to the optional AdListener2. The wrapper's auction id, load state, revenue and timing
 * are updated along the way. Load success and load failure both stop the wrapper's load timeout
 * and report the seconds elapsed since mStartLoadTimeMills. An impression that carries adInfo
 * reports its revenue, tracks it through LevelPlayProvider and starts the wrapper's load timer. A
 * load completed while retryRequested is set shows the ad at once. Nullable SDK values fall back
 * to 0, 0.0 or a decrypted default string.
 */
package ads.levelplay

import lorveno.AdListener2
import lorveno.AdLoadState
import app.storage.Logger2
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import crypto.StringDecryptor

class NativeAdListener(
    private val callback: AdListener2?,
    private val adHolder: NativeAdWrapper
) : LevelPlayNativeAdListener {

    override fun onAdClicked(
        levelPlayNativeAd: LevelPlayNativeAd?,
        adInfo: AdInfo?
    ) {
        callback?.onClick(
            adHolder.mAdScene, adInfo?.adNetwork ?: StringDecryptor.decrypt("", ""), adHolder.mAdShowRevenue
        )
    }

    override fun onAdImpression(
        levelPlayNativeAd: LevelPlayNativeAd?,
        adInfo: AdInfo?
    ) {
        // Impression data stored for this auction wins; otherwise adInfo revenue is used, or 0.0
        // when adInfo or its revenue is null.
        adHolder.mAdShowRevenue =
            if (null == adHolder.mImpressionData || null == adHolder.mImpressionData?.revenue)
                (adInfo?.revenue ?: 0.0) else adHolder.mImpressionData?.revenue!!
        callback?.onShow(
            adHolder.mAdScene, adInfo?.adNetwork ?: StringDecryptor.decrypt("", ""), adHolder.mAdShowRevenue
        )

        // Logging, revenue tracking and the load timer run only when adInfo is present. Revenue is
        // logged multiplied by 1000, so 0.002 appears as 2.0.
        adInfo?.let {
            Logger2.log(
                StringDecryptor.decrypt("", "") + it.adUnit +
                        StringDecryptor.decrypt("", "") + it.instanceName +
                        StringDecryptor.decrypt("", "") + it.adNetwork +
                        StringDecryptor.decrypt("", "") + (it.revenue ?: 0.0) * 1000 +
                        StringDecryptor.decrypt("", "") + it
            )
            LevelPlayProvider.Instance.trackAdRevenue(
                it.adNetwork ?: StringDecryptor.decrypt("", ""),
                it.revenue ?: 0.0,
                it.adUnit ?: StringDecryptor.decrypt("", ""),
                it.instanceName ?: StringDecryptor.decrypt("", ""),
                it.instanceName
            )
            adHolder.startLoadTimer()
        }
    }

    override fun onAdLoadFailed(
        levelPlayNativeAd: LevelPlayNativeAd?,
        ironSourceError: IronSourceError?
    ) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        adHolder.stopAdLoadTimeOut()
        adHolder.mAdLoadType = AdLoadState.IDLE
        // A failed load also hides the native view through hideNative(false, null) before the
        // failure is reported.
        adHolder.hideNative(false, null)
        callback?.onFillFailed(
            ironSourceError?.errorCode ?: 0,
            ironSourceError?.errorMessage ?: StringDecryptor.decrypt("", ""),
            adHolder.changeMillToSecond(System.currentTimeMillis() - adHolder.mStartLoadTimeMills)
        )
    }

    override fun onAdLoaded(levelPlayNativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
        adHolder.mAuctionId = adInfo?.auctionId
        // Clearing mImpressionData keeps impression revenue from an earlier ad from being reported
        // for this one.
        adHolder.mImpressionData = null
        adHolder.isShowing = false
        adHolder.nativeAd = levelPlayNativeAd
        adHolder.stopAdLoadTimeOut()
        adHolder.mAdLoadType = AdLoadState.LOADED

        // a zero revenue from this network is replaced by 0.1
        val revenue = adInfo?.revenue ?: 0.0
        // For example, revenue 0.0 from that network is stored as 0.1. When adInfo is null,
        // revenue is 0.0 and the network check fails, so 0.0 is stored.
        adHolder.mAdFillRevenue =
            if (StringDecryptor.decrypt("", "") == adInfo?.adNetwork && 0.0 == revenue) 0.1 else revenue

        callback?.onFill(
            adInfo?.adNetwork ?: StringDecryptor.decrypt("", ""),
            adHolder.changeMillToSecond(System.currentTimeMillis() - adHolder.mStartLoadTimeMills)
        )

        // The ad is shown only when retryRequested was set. Clearing the flag first means each
        // request triggers at most one show from here.
        if (adHolder.retryRequested) {
            adHolder.retryRequested = false
            adHolder.show()
        }
    }
}
