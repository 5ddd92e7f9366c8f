/*
 * Reacts to banner view events from the LevelPlay SDK by updating the shared state on the
 * LevelPlayBannerAd holder and passing each event to the optional AdListener2 callback. The state
 * it updates covers the loaded flag, load state, auction id, revenue figures and load start time.
 * Load success and load failure both stop the holder's load timeout and reset its start time. A
 * successful load calls show on the holder at once. The revenue stored on display is the figure
 * that later click callbacks report.
 */
package ads.levelplay

import lorveno.AdListener2
import lorveno.AdLoadState
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import crypto.StringDecryptor

/**
 * banner廣告事件監聽
 */
class BannerAdListener(
    private val adHolder: LevelPlayBannerAd,
    private val callback: AdListener2?
) : LevelPlayBannerAdViewListener {

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        callback?.onClick(adHolder.mAdScene, adInfo.adNetwork, adHolder.mAdShowRevenue)
    }

    override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, adError: LevelPlayAdError) {
        // A failed display clears the loaded flag and sets the holder back to idle before the
        // failure is reported.
        adHolder.loaded = false
        adHolder.mAdLoadType = AdLoadState.IDLE

        callback?.onShowFailed(
            adHolder.mAdScene, AdErrorCode.create(
                AdErrorCode.CODE_SHOW_FAILED_AD_FAIL,
                StringDecryptor.decrypt("", "") + adError.adUnitId +
                        StringDecryptor.decrypt("", "") + adError.errorCode +
                        StringDecryptor.decrypt("", "") + adError.errorMessage
            )
        )
    }

    /**
     * The reported revenue falls back to adInfo.revenue when no impression data for this auction
     * has arrived or that data has no revenue.
     */
    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        // prefer the revenue of the matching impression data
        adHolder.mAdShowRevenue = if (null == adHolder.mImpressionData
            || null == adHolder.mImpressionData?.revenue
        ) adInfo.revenue else adHolder.mImpressionData?.revenue!!

        callback?.onShow(adHolder.mAdScene, adInfo.adNetwork, adHolder.mAdShowRevenue)
    }

    /**
     * Leaving the application is handled like a close: the holder goes idle and onClose is sent
     * with false.
     */
    override fun onAdLeftApplication(adInfo: LevelPlayAdInfo) {
        adHolder.loaded = false
        adHolder.mAdLoadType = AdLoadState.IDLE
        callback?.onClose(adHolder.mAdScene, false)
    }

    override fun onAdLoadFailed(adError: LevelPlayAdError) {
        adHolder.loaded = false
        adHolder.stopAdLoadTimeOut()
        adHolder.mAdLoadType = AdLoadState.IDLE

        callback?.onFillFailed(
            adError.errorCode,
            adError.errorMessage,
            0
        )
        // The start time is recorded after the callback has run, so mStartLoadTimeMills marks when
        // this attempt ended.
        adHolder.mStartLoadTimeMills = System.currentTimeMillis()
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        // The new auction id is stored and old impression data is cleared. This lets
        // AuctionImpressionListener match later impressions, and it keeps a previous auction's
        // revenue from being reported for this ad.
        adHolder.mAuctionId = adInfo.auctionId
        adHolder.mImpressionData = null
        adHolder.loaded = true
        adHolder.stopAdLoadTimeOut()
        adHolder.mAdLoadType = AdLoadState.LOADED

        // a zero revenue from this network is replaced by 0.1
        val revenue = adInfo.revenue
        // For example, that network with revenue 0.0 gives a fill revenue of 0.1, while revenue
        // 0.0 from any other network stays 0.0.
        adHolder.mAdFillRevenue =
            if (StringDecryptor.decrypt("", "") == adInfo.adNetwork && 0.0 == revenue) 0.1 else revenue

        callback?.onFill(adInfo.adNetwork, 0)
        adHolder.mStartLoadTimeMills = System.currentTimeMillis()
        // Banners are shown as soon as they load, with no separate show request from the caller.
        adHolder.show()
    }

    /**
     * Collapse and expand events are ignored.
     */
    override fun onAdCollapsed(adInfo: LevelPlayAdInfo) {
    }

    override fun onAdExpanded(adInfo: LevelPlayAdInfo) {
    }
}
