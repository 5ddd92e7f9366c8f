/*
 * Maps AppLovin native callbacks onto the MaxNative wrapper, which holds the current ad, its view
 * and a pending-show flag. A successful load destroys the earlier ad through the loader and stores
 * the new ad and view. If a show was requested while loading, the ad is shown right away. A failed
 * load calls hideNative, and an expired ad triggers a reload.
 */
package ads.max

import lorveno.AdListener2
import lorveno.AdLoadState
import crypto.StringDecryptor

import app.storage.Logger2

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView

/**
 * 原生广告监听器
 * 处理 AppLovin 原生广告的生命周期事件
 */
class NativeAdListener(private val nativeAd: MaxNative, private val adListener: AdListener2?) : MaxNativeAdListener() {

    /**
     * 广告加载成功回调
     * @param view 广告视图
     * @param maxAd 广告对象
     */
    override fun onNativeAdLoaded(view: MaxNativeAdView?, maxAd: MaxAd) {

        Logger2.log("${StringDecryptor.decrypt("", "")}${view != null}")
        // The old ad is destroyed only when both it and the loader exist; with no loader, the
        // previous ad reference is simply overwritten.
        if (nativeAd.readyAd != null && nativeAd.nativeAdLoader != null) {
            // 销毁之前的广告实例
            nativeAd.nativeAdLoader?.destroy(nativeAd.readyAd)
        }

        // 保存广告对象和视图
        nativeAd.readyAd = maxAd
        nativeAd.adView = view
        nativeAd.stopAdLoadTimeOut()
        nativeAd.mAdLoadType = AdLoadState.LOADED
        var revenue = maxAd.revenue
        // A zero revenue from the network named by the decrypted string is stored as 0.1, while
        // other networks keep their reported value.
        if (StringDecryptor.decrypt("", "") == maxAd.networkName && 0.0 == revenue) {
            revenue = 0.1
        }
            nativeAd.mAdFillRevenue = revenue

        adListener?.onFill(maxAd.networkName, nativeAd.changeMillToSecond(System.currentTimeMillis() - nativeAd.mStartLoadTimeMills))
        // 如果有待处理的显示请求，立即显示广告
        if (nativeAd.reloadPending) {
            // The flag is cleared before show so that this load cannot trigger a second show.
            nativeAd.reloadPending = false
            nativeAd.show()
        }
    }

    /**
     * 广告点击回调
     * @param ad 被点击的广告对象
     */
    override fun onNativeAdClicked(ad: MaxAd) {
        adListener?.onClick(nativeAd.mAdScene, ad.networkName, nativeAd.mAdShowRevenue)
    }

    /**
     * 广告加载失败回调
     * @param adUnitId 广告单元 ID
     * @param error 加载错误信息
     */
    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        nativeAd.stopAdLoadTimeOut()
        nativeAd.mAdLoadType = AdLoadState.NOT_LOADED
        // hideNative(false, null) runs before the listener is told of the failure, and adListener
        // may be null, in which case no failure is reported.
        nativeAd.hideNative(false,null)
        adListener?.onFillFailed( error.code,error.message, nativeAd.changeMillToSecond(System.currentTimeMillis() - nativeAd.mStartLoadTimeMills))
    }

    /**
     * 广告过期回调
     * @param ad 过期的广告对象
     */
    override fun onNativeAdExpired(ad: MaxAd) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // 广告过期时重新加载
        nativeAd.reLoadAd()
    }
}
