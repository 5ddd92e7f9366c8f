/*
 * Adapts a Google Mobile Ads banner to the BannerAd base class. load builds a fresh adaptive-size
 * AdView for the given unit id, replaces any previous view, and requests an ad on the UI thread
 * with extra network parameters. BannerAdListener receives the result, updates loaded and
 * mAdLoadType, and on success calls show. show attaches the view to the activity's content layout
 * at the top or the bottom. Paid events send revenue to an MMKV counter, Adjust and the Facebook
 * tracker, while hideBanner and destroy tear the view down.
 */
package adapter

import ads.AdType
import ads.EvlaLinSdk2
import lorveno.AdListener2
import lorveno.AdLoadState
import lorveno.BannerAd
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import app.facebook.FbEventTracker
import app.storage.Logger2
import app.storage.MmkvStore
import app.storage.ScreenUtil
import app.storage.ThreadUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.BannerPosition
import crypto.StringDecryptor
import java.util.UUID

class AdMobBanner : BannerAd() {
    /**
     * The view this banner currently owns: each load replaces it, and destroy or removeAdViews
     * clears it.
     */
    var adView: AdView? = null
    /**
     * Only BannerAdListener.onAdLoaded sets this to true; load failure, hide and destroy clear it,
     * and isReady needs both this flag and a non-null adView.
     */
    var loaded: Boolean = false

    companion object {

        /**
         * Attaches the current AdView to the content layout; show posts this call to the group, so
         * it runs on the main thread.
         */
        private fun attachBannerView(banner: AdMobBanner, group: ViewGroup) {
            // 创建布局参数并设置宽高及位置
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The view is full width with wrapped height and is pinned to the bottom only for
                // BannerPosition.Bottom; every other position places it at the top.
                gravity = if (banner.mBannerPosition == BannerPosition.Bottom)
                    Gravity.BOTTOM else Gravity.TOP
            }

            // 应用到 AdView
            banner.adView?.layoutParams = layoutParams
            banner.adView?.visibility = View.VISIBLE
            // 将 AdView 添加到父布局
            if (banner.adView?.parent == null && banner.adView != null && banner.adView?.parent == null && !banner.adView!!.isShown
            ) {
                // The view is added only when it has no parent and is not shown, so a repeated
                // show after the same load does not add it a second time.
                group.addView(banner.adView)
            }
        }

        /**
         * onLoad is reported as soon as the request is issued; the fill result arrives later
         * through BannerAdListener.
         */
        private fun loadBannerAd(
            view: AdView,
            request: AdRequest,
            adListener: AdListener2?
        ) {
            // 发起请求
            view.loadAd(request)
            adListener?.onLoad()
        }

        private fun trackPaidRevenue(
            view: AdView,
            banner: AdMobBanner,
            it: AdValue,
        ) {
            // Counts paid events in MMKV by reading the stored count (default 0) and writing back
            // count plus one, so the first event stores 1.
            val count7 = MmkvStore.getInt("${StringDecryptor.decrypt("", "")}7", 0) + 1
            MmkvStore.putInt("${StringDecryptor.decrypt("", "")}7", count7)
            Logger2.log("${StringDecryptor.decrypt("", "")}${Gson().toJson(it)}")
            AdMobProvider.trackAC3(it)
            val loadedAdapterResponseInfo = view.responseInfo?.loadedAdapterResponseInfo
            // valueMicros is in millionths of the currency unit, so 1500 micros becomes 0.0015;
            // the click and impression callbacks reuse this value.
            banner.mAdShowRevenue = it.valueMicros / 1000000.0
            val adjustAdRevenue = AdjustAdRevenue(StringDecryptor.decrypt("", ""))
            // 设置广告收益金额与货币类型
            adjustAdRevenue.setRevenue(banner.mAdShowRevenue, it.currencyCode)
            // 设置广告收益渠道来源
            adjustAdRevenue.setAdRevenueNetwork(loadedAdapterResponseInfo?.adSourceName?:StringDecryptor.decrypt("", ""))
            // 添加自定义合作方参数
            adjustAdRevenue.addPartnerParameter(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
            // 添加自定义参数：广告单元ID
            adjustAdRevenue.addPartnerParameter(StringDecryptor.decrypt("", ""), view.adUnitId)
            // 提交收益数据到 Adjust
            Adjust.trackAdRevenue(adjustAdRevenue)

            // Passes the same converted revenue to the Facebook impression tracker.
            FbEventTracker.trackAdImpression(7, banner.mAdShowRevenue)
        }

    }


    override val adType: AdType
        get() = AdType.BANNER

    override fun hideBanner() {
        // Returns silently when no activity or content view is available; the removal itself is
        // posted to the group's message queue.
        val activity = EvlaLinSdk2.activityRef.get() as Activity? ?: return
        val group = activity.findViewById<ViewGroup>(android.R.id.content) ?: return


        // 投递到主线程执行
        group.post {
            removeAdViews(group, this)
        }
    }

    override fun isReady(): Boolean {
        // Besides answering, isReady has a side effect: a true result also moves mAdLoadType to
        // LOADED.
        val result = adView != null && loaded
        if (result) {
            mAdLoadType = AdLoadState.LOADED // 成功状态
        }
        return result
    }

    override fun load(adPos: String, callback: AdListener2?) {
        // 保存广告位ID和监听器，供后续加载使用
        mAdPosition = adPos
        mAdListener = callback

        // 检查广告唯一标识是否为空
        if (adPos.isEmpty()) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return // 唯一标识为空，无法加载广告
        }

        // 检查当前是否已在加载中，如果是则忽略本次请求
        if (mAdLoadType == AdLoadState.LOADING) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }

        // 启动广告加载超时检测（防止永久卡在加载状态）
        startAdLoadTimeOut()
        mAdLoadType = AdLoadState.LOADING // 设置为加载中状态
        mStartLoadTimeMills = System.currentTimeMillis() // 记录开始加载时间

        // 尝试获取当前显示广告的 Activity，用于创建 AdView
        val activity = EvlaLinSdk2.activityRef.get() as Activity? ?: return

        // The new view is built completely before the old one is discarded.
        val view = AdView(activity).apply {
            // 设置广告单元ID（广告位ID）
            adUnitId = adPos
            // 设置广告加载回调监听（用于监听广告加载成功、失败、点击等事件）
            setAdListener(BannerAdListener(callback, this@AdMobBanner, this@apply))

            // 设置广告付费事件监听回调
            setOnPaidEventListener {
                trackPaidRevenue(this, this@AdMobBanner, it)
            }

            val display = activity.resources.displayMetrics
            val adWidthPixels = ScreenUtil.getWindowWidth(activity).toFloat()
            val density = display.density

            // Converts pixels to dp for the adaptive size, truncating: 1080 px at density 2.75
            // gives 392 dp.
            val adWidth = (adWidthPixels / density).toInt()
            val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
            // 设置广告尺寸为自适应大小
            setAdSize(adSize)
        }
        (adView?.parent as? ViewGroup)?.removeView(adView)
        // The old view is detached and destroyed before replacement, so it does not stay in the
        // layout.
        adView?.destroy()
        adView = view

        // 构建网络扩展参数
        val extras: Bundle = AdMobProvider.createNetworkExtrasBundle().apply {
            // 根据横幅位置写入扩展参数
            putString(StringDecryptor.decrypt("", ""), if (mBannerPosition== BannerPosition.Bottom) StringDecryptor.decrypt("", "") else StringDecryptor.decrypt("", ""))
            // 为请求附加随机 UUID
            putString(StringDecryptor.decrypt("", ""), UUID.randomUUID().toString())
        }

        // 创建广告请求对象并绑定自定义网络扩展参数
        val adRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build() // 构建请求

        // 确保广告加载操作在主线程执行
        ThreadUtils.runOnUIThread {
            loadBannerAd(view, adRequest, callback)
        }
    }

    override fun reLoadAd() {
        // 重新加载广告
        mAdPosition?.let {
            // Reuses the last position and listener; does nothing if load has never been called.
            load(it, mAdListener)
        }
    }

    override fun show() {
        // Without a scene, show returns without reporting any failure.
        if (TextUtils.isEmpty(mAdScene)) return

        val activity = EvlaLinSdk2.activityRef.get() as Activity?

        if (activity != null && isReady()) {
            val group = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            // 通过 View.post 将广告视图的显示逻辑提交到主线程队列
            group.post { attachBannerView(this, group) }


        } else {
            // Reached when no activity is alive or the ad is not ready; the listener is told with
            // the not-ready error code.
            mAdListener?.onShowFailed(mAdScene, AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_NOT_READY))
        }
    }

    override fun destroy() {
        // destroy neither detaches the view from its parent nor changes mAdLoadType.
        adView?.destroy()
        adView = null
        loaded = false
    }
}

private fun removeAdViews(
    group: ViewGroup,
    banner: AdMobBanner
) {
    // Iterates over a copy of the child list, so removing views does not disturb the loop. Only
    // visible AdViews are removed, and each one resets the banner to FAILED, clears adView and
    // fires onClose.
    group.children.toList().forEach { child ->
        if (child is AdView && child.isShown) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            child.visibility = View.GONE // 隐藏广告视图
            child.destroy() // 销毁广告视图
            group.removeView(child) // 从容器中移除视图

            // 更新广告加载状态
            banner.loaded = false
            banner.mAdLoadType = AdLoadState.FAILED // 设置为失败状态
            banner.adView = null // 清除广告视图引用

            // 通知广告监听器广告已关闭
            banner.mAdListener?.onClose(banner.mAdScene, false)
        }
    }
}
