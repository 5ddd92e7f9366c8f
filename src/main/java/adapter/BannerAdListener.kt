/*
 * Forwards Google AdListener events for one AdView to the SDK callback and keeps the owning
 * AdMobBanner's state in step. A failed load stops the timeout, marks FAILED and reports the error
 * code. A successful load marks loaded and LOADED, reports the fill and immediately calls
 * banner.show. For collapsible banners, impressions and closes record the current time in
 * AdManager.lastShowCollapsibleBannerMills.
 */
package adapter

import ads.AdManager
import ads.LogUtil2
import lorveno.AdListener2
import lorveno.AdLoadState
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import crypto.StringDecryptor

/**
 * Banner广告监听器
 *
 * @param callback 广告事件回调
 * @param banner 广告Banner实例，用于更新状态
 * @param adView AdView实例，用于刷新和监听
 */
class BannerAdListener(
    private val callback: AdListener2?,
    private val banner: AdMobBanner,
    private val adView: AdView
) : AdListener() {

    /**
     * 广告加载失败
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        banner.loaded = false
        banner.stopAdLoadTimeOut()
        banner.mAdLoadType = AdLoadState.FAILED // 失败状态
        callback?.onFillFailed(adError.code, adError.message, 0)
        // The load start time is reset to the moment of the callback on both failure and success.
        banner.mStartLoadTimeMills = System.currentTimeMillis()
    }

    /**
     * 广告加载成功
     */
    override fun onAdLoaded() {
        LogUtil2.appendAndLog(
            "", "",
            StringBuilder()
                .append(StringDecryptor.decrypt("", ""))
                .append(if (adView.isCollapsible()) "" else StringDecryptor.decrypt("", ""))
        )
        banner.loaded = true
        banner.stopAdLoadTimeOut()
        banner.mAdLoadType = AdLoadState.LOADED // 成功状态

        callback?.onFill(StringDecryptor.decrypt("", ""), 0)

        banner.mStartLoadTimeMills = System.currentTimeMillis()
        // Calling show here makes the banner appear as soon as it fills, provided a scene is set.
        banner.show()
    }

    /**
     * 广告被点击
     */
    override fun onAdClicked() {
        // The revenue passed is whatever the most recent paid event stored, which may predate this
        // ad or not yet reflect it.
        callback?.onClick(banner.mAdScene, StringDecryptor.decrypt("", ""), banner.mAdShowRevenue)
    }

    /**
     * 广告展示（计入展示）
     */
    override fun onAdImpression() {
        if (adView.isCollapsible()) {
            AdManager.lastShowCollapsibleBannerMills = System.currentTimeMillis()
        }
        callback?.onShow(banner.mAdScene, StringDecryptor.decrypt("", ""), banner.mAdShowRevenue)
    }

    /**
     * 广告打开遮罩层
     */
    override fun onAdOpened() {
    }

    /**
     * 广告关闭
     */
    override fun onAdClosed() {
        if (adView.isCollapsible()) {
            AdManager.lastShowCollapsibleBannerMills = System.currentTimeMillis()
        }
    }
}
