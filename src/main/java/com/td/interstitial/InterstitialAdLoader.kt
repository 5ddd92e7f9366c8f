/*
 * Loads interstitial ads through BaseAdLoader, turning the server JSON into a TDInterstitialBean
 * whose DAO is InterstitialCache. Before a bean is delivered, resolveVast deals with any VAST XML
 * it carries: beans without VAST succeed at once, and the rest go through fetchWithCallbacks and
 * then parseVastAsync. That shared parser attaches the parsed VastAd, preloads a frame image, and
 * makes sure the media file is in VideoCache, downloading it if needed, before calling onSuccess.
 */
package com.td.interstitial

import android.net.Uri
import com.td.common.utils.LogUtil
import com.td.core.TDError
import com.td.core.base.load.BaseAdLoader
import com.td.core.cache.entity.TDInterstitialBean
import com.td.core.context.AppContext
import com.td.core.vast.VastAd
import com.td.out.TDInterstitialConfig
import com.td.playercommon.video.TDVideoDownloadService
import com.td.playercommon.video.VideoCache

class InterstitialAdLoader(
    unitId: String,
    config: TDInterstitialConfig,
    loaderListener: BaseAdLoader.LoaderLoadListener<TDInterstitialBean>
) : BaseAdLoader<TDInterstitialBean, TDInterstitialConfig, InterstitialCache>(unitId, config, loaderListener) {
    override fun parseResponse(jsonStr: String): TDInterstitialBean {
        val interstitialBean = TDInterstitialBean()
        // placementId is inherited from BaseAdLoader and passed to the bean parser with the raw
        // JSON.
        interstitialBean.parseFromJson(placementId, jsonStr)
        return interstitialBean
    }

    override fun getDao(): InterstitialCache {
        // The InterstitialCache singleton object itself is handed to BaseAdLoader as the DAO.
        return InterstitialCache
    }

    override fun deliverOrFetch(bean: TDInterstitialBean, successCallback: (TDInterstitialBean) -> Unit, failCallback: (TDError, Boolean) -> Unit) {
        resolveVast(bean, successCallback, failCallback)
    }

    fun resolveVast(
        bean: TDInterstitialBean,
        onSuccess: (TDInterstitialBean) -> Unit,
        onFail: (TDError, Boolean) -> Unit
    ) {
        // An empty vast string means the ad has no VAST markup, so there is nothing to parse or
        // download.
        if (bean.vast.isEmpty()) {
            onSuccess(bean)
            return
        }

        // The parsed ad is written to bean.vastBean through the setter lambda, which keeps
        // parseVastAsync independent of the bean type.
        fetchWithCallbacks(bean, { parseVastAsync(bean, bean.vast, { bean.vastBean = it }, onSuccess, onFail) }, onFail)
    }

    interface InterstitialLoaderListener : BaseAdLoader.LoaderLoadListener<TDInterstitialBean>

    companion object {
        /**
         * 异步解析 vast，若已有本地缓存则直接返回. The reward video loader shares it: [setVastBean]
         * keeps the parsed ad on its bean.
         */
        fun <B> parseVastAsync(
            bean: B,
            vast: String,
            setVastBean: (VastAd) -> Unit,
            onSuccess: (B) -> Unit,
            onFail: (TDError, Boolean) -> Unit
        ) {
            VastAd.parseFromXmlAsync(vast) vastResult@{ vastAd ->
                val videoAd = vastAd?.videoAd
                // A missing video, or an empty media URL below, fails with AD_NO_CONTENT and false
                // as the second flag, leaving the bean's vastBean unset.
                if (videoAd == null) {
                    onFail(TDError.AD_NO_CONTENT, false)
                    return@vastResult
                }
                if (videoAd.mediaUrl.isEmpty()) {
                    onFail(TDError.AD_NO_CONTENT, false)
                    return@vastResult
                }
                // The VastAd is attached once both checks pass, before the media file is known to
                // be ready.
                setVastBean(vastAd)
                val mediaUri = Uri.parse(videoAd.mediaUrl)
                val context = AppContext.getContext()
                // Preload the video frame image
                com.td.common.glide.c.e(context)
                    .b(com.td.common.glide.request.i().a(0L))
                    .a(com.td.common.glide.frame.c(videoAd.mediaUrl))
                    .a(com.td.common.glide.request.i.c(com.td.common.glide.transformation.a_2(context)))
                    .X()
                // Success waits for the media file: cached media succeeds at once, otherwise
                // success comes only after the download finishes.
                if (VideoCache.isCached(context, mediaUri)) {
                    onSuccess(bean)
                } else {
                    TDVideoDownloadService.download(context, mediaUri,
                        object : TDVideoDownloadService.DownloadCallback {
                            override fun onDownloadFailed(videoUrl: String?) {
                                LogUtil.w("download failed $videoUrl")
                                // A failed download reports NETWORK_ERROR with true, unlike the
                                // parse failures above, which pass false.
                                onFail(TDError.NETWORK_ERROR, true)
                            }

                            override fun onDownloadSuccess() {
                                onSuccess(bean)
                            }
                        })
                }
            }
        }
    }
}
