/*
 * Wraps a cached interstitial bean as a showable ad. show() picks an image or a video activity,
 * stores this instance on that activity class through a static setter, and launches it. The
 * callback built in createEventListener handles playback and click events: each handler logs,
 * records SDK events through EventTracker, fires the matching VAST tracker URLs from
 * bean.vastBean, and forwards to the optional eventListener. A successful show also removes the ad
 * from InterstitialCache. Feedback choices are posted to the global strategy's feedback URL, and
 * the reply is ignored.
 */
package com.td.interstitial

import android.content.Context
import android.content.Intent
import com.safedk.android.utils.Logger
import com.td.common.nohttp.rest.Response
import com.td.common.utils.LogUtil
import com.td.common.utils.UrlOpener
import com.td.core.TDError
import com.td.core.base.ad.BaseAd
import com.td.core.cache.entity.TDInterstitialBean
import com.td.core.context.AppContext
import com.td.core.http.HttpClient
import com.td.core.http.RequestParams
import com.td.core.http.ResponseCallback
import com.td.core.setting.SdkSettings
import com.td.core.track.EventTracker
import com.td.out.TDInterstitial
import com.td.out.TDInterstitialConfig
import com.td.out.TDInterstitialEventListener

/**
 * bean and eventListener used below are not declared here; they come from BaseAd, which receives
 * both constructor arguments.
 */
class InterstitialAdImpl(
    bean: TDInterstitialBean,
    config: TDInterstitialConfig
) : BaseAd<TDInterstitialBean, TDInterstitialConfig, TDInterstitialEventListener>(bean, config),
    TDInterstitial {
    /**
     * Several handlers finish by calling onAdClicked or onAdShowed on this same object, so the
     * generic tracking and the listener call for clicks and shows live in one place.
     */
    override fun createEventListener(): AdEventCallback {
        return object : AdEventCallback {
            override fun onAdClicked() {
                LogUtil.i("inter on ad clicked, placementId is ${bean.unitId}")
                EventTracker.track("CLICK", bean)
                eventListener?.onAdClicked()
            }

            override fun onAdDismissed() {
                LogUtil.i("inter on ad dismissed, placementId is ${bean.unitId}")
                EventTracker.track("CLOSE", bean)
                eventListener?.onAdDismissed()
            }

            override fun onAdShowed() {
                LogUtil.i("inter on ad showed, placementId is ${bean.unitId}")
                EventTracker.track("AD_SHOW_SUCCESS", bean)
                // A successful show counts both AD_SHOW_SUCCESS and EFFECTIVE_IMPRESSION, then
                // sends the VAST impression URLs if a VAST ad is attached.
                EventTracker.track("EFFECTIVE_IMPRESSION", bean)
                bean.vastBean?.impressions?.let {
                    EventTracker.track(it)
                }
                // The removal from InterstitialCache, keyed by bean.id and bean.unitId, happens
                // inside this log call on show, so a shown bean is no longer in the cache; the log
                // records whether removal succeeded.
                LogUtil.d("展示成功，删除inter缓存，删除结果为${InterstitialCache.removeAd(bean.id, bean.unitId)}，" + " placementId: ${bean.unitId}, unitId: ${bean.id}")
                eventListener?.onAdShowed()
            }

            override fun onAdShowedFail(error: TDError) {
                LogUtil.i("inter on ad showed fail, placementId is ${bean.unitId}")
                EventTracker.track("AD_SHOW_FAIL", bean)
                // The listener always receives TDError.AD_IS_INVALID, whatever error was passed
                // in.
                eventListener?.onAdShowedFail(TDError.AD_IS_INVALID)
            }

            override fun onBannerClicked() {
                LogUtil.d("inter on banner clicked")
                // Only the first companion banner is used: its click trackers fire, then its own
                // clickUrl opens, falling back to the video's clickThrough when clickUrl is empty.
                bean.vastBean?.let { vastAd ->
                    vastAd.videoAd?.companions?.get(0)?.let { companion ->
                        EventTracker.track(companion.clickTrackers)
                        if (companion.clickUrl.isNotEmpty()) {
                            UrlOpener.open(AppContext.getContext(), companion.clickUrl)
                        } else {
                            bean.vastBean?.videoAd?.clickThrough?.let {
                                UrlOpener.open(AppContext.getContext(), it)
                            }
                        }
                    }
                }
                // Runs even when no VAST ad is attached, so every banner click is tracked as CLICK
                // and reported to the listener.
                onAdClicked()
            }

            override fun onBannerImpressed() {
                LogUtil.d("inter on banner impressed")
                bean.vastBean?.videoAd?.companions?.get(0)?.impression?.let { url->
                    EventTracker.track(url)
                }
            }

            override fun onEndCardClicked() {
                LogUtil.d("inter on end card clicked")
                // Example: an end card with an empty clickUrl and a non-null clickThrough opens
                // clickThrough, opened is non-null, onAdClicked runs once and the method returns.
                bean.vastBean?.endCards?.getOrNull(0)?.let {
                    EventTracker.track(it.clickTrackers)
                    val opened = if (it.clickUrl.isNotEmpty()) {
                        UrlOpener.open(AppContext.getContext(), it.clickUrl)
                    } else {
                        bean.vastBean?.videoAd?.clickThrough?.let {
                            UrlOpener.open(AppContext.getContext(), it)
                        }
                    }
                    // opened is null when clickUrl was empty and clickThrough is null, or when
                    // UrlOpener.open returned null; the early return stops the fallback below from
                    // opening a second URL and calling onAdClicked twice.
                    if (opened != null) {
                        onAdClicked()
                        return
                    }
                }
                // Reached when there is no end card or nothing was opened above; it tries
                // clickThrough directly, and onAdClicked still runs either way.
                bean.vastBean?.videoAd?.clickThrough?.let {
                    UrlOpener.open(AppContext.getContext(), it)
                }
                onAdClicked()
            }

            override fun onEndCardImpressed() {
                LogUtil.d("inter on end card impressed")
                bean.vastBean?.endCards?.getOrNull(0)?.impressions?.let {
                    EventTracker.track(it)
                }
            }

            override fun onFeedBackSubmit(type: Int) {
                submitFeedback(type)
            }

            override fun onMuteStateChanged(muted: Boolean) {
                LogUtil.d("inter on mute state changed, muteState: $muted")
                EventTracker.track(if (muted) "VIDEO_VOLUME_OFF" else "VIDEO_VOLUME_ON", bean)
                val urls = if (muted) {
                    bean.vastBean?.videoAd?.muteTrackers
                } else {
                    bean.vastBean?.videoAd?.unmuteTrackers
                }
                if (urls != null) {
                    EventTracker.track(urls)
                }
            }

            override fun onProgressChanged(total: Int, currentPosition: Int) {
                LogUtil.d("inter on progress changed: progress $total, currentPosition $currentPosition")
                // Removing the entry for currentPosition makes each position's trackers fire at
                // most once; a position with no entry yields null and sends nothing. total is only
                // logged.
                bean.vastBean?.videoAd?.progressTrackers?.remove(currentPosition)?.let { urls ->
                    EventTracker.track(urls)
                }
            }

            override fun onVideoClicked() {
                LogUtil.d("inter on video clicked")
                bean.vastBean?.videoAd?.let { video ->
                    EventTracker.track(video.clickTrackers)
                    // clickThrough is opened here without the empty check used in the banner and
                    // end-card paths.
                    UrlOpener.open(AppContext.getContext(), video.clickThrough)
                }
                onAdClicked()
            }

            override fun onVideoClosed(isSkip: Boolean) {
                LogUtil.d("inter on video close, isSkip: $isSkip")
                EventTracker.track("VIDEO_CLOSE", bean)
                // Skip trackers fire only on a skip, while close trackers fire on every close,
                // after the skip trackers.
                if (isSkip) {
                    bean.vastBean?.videoAd?.skipTrackers?.let { urls ->
                        EventTracker.track(urls)
                    }
                }
                bean.vastBean?.videoAd?.closeTrackers?.let { urls ->
                    EventTracker.track(urls)
                }
            }

            override fun onVideoEnd() {
                LogUtil.d("inter on video end")
                EventTracker.track("VIDEO_END", bean)
            }

            override fun onVideoImpressed() {
                LogUtil.d("inter on video impressed")
                // A video impression counts as the ad being shown, so the success tracking and the
                // cache removal in onAdShowed run from here.
                onAdShowed()
            }

            override fun onVideoPaused() {
                LogUtil.d("inter on video paused")
                bean.vastBean?.videoAd?.pauseTrackers?.let { urls ->
                    EventTracker.track(urls)
                }
            }

            override fun onVideoResumed() {
                LogUtil.d("inter on video resumed")
                bean.vastBean?.videoAd?.resumeTrackers?.let { urls ->
                    EventTracker.track(urls)
                }
            }

            override fun onVideoShowedError() {
                LogUtil.d("inter on video showed error")
                EventTracker.track("VIDEO_ERROR", bean)
            }
        }
    }

    override fun bindBean(bean: TDInterstitialBean) {
        // Nothing
    }

    @Deprecated("Always return true once you obtain the TDInterstitial instance.")
    override fun isReady(): Boolean {
        return true
    }

    override fun show() {
        // AD_SHOW is tracked on every call before launch; AD_SHOW_SUCCESS follows later, through
        // onAdShowed.
        EventTracker.track("AD_SHOW", bean)

        val context = AppContext.getContext()

        // This instance is stored statically on the chosen activity class before launch, because
        // an Intent cannot carry this object.
        val cls = if (bean.isImageAd()) {
            TDInterstitialImageActivity.setStaticInterstitialAdImpl(this)
            TDInterstitialImageActivity::class.java
        } else {
            TDInterstitialVideoActivity.setStaticInterstitialAdImpl(this)
            TDInterstitialVideoActivity::class.java
        }

        val intent = Intent(context, cls)
        // NEW_TASK lets the launch work even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("unit_id", bean.unitId)

        startActivity(context, intent)
    }

    private fun submitFeedback(type: Int) {
        // No request is sent while SdkSettings.getGlobalStrategy() is null.
        SdkSettings.getGlobalStrategy()?.let {
            val feedbackUrl = it.feedbackUrl
            val params = HashMap<String, Any>()
            params["requestId"] = bean.id

            // 未收到视频
            // 有音频的问题
            // 广告 超级 误导
            // 欺诈
            val typeStr = when (type) {
                0 -> "notPlaying"
                1 -> "soundProblems"
                2 -> "misleading"
                3 -> "fraud"
                else -> ""
            }
            // The chosen reason is sent as its own key with value 1, e.g. type 2 yields requestId
            // = bean.id and misleading = 1.
            params[typeStr] = 1

            // The request is fire-and-forget: FeedbackCallback ignores success, failure and code
            // errors alike.
            HttpClient.post(feedbackUrl, RequestParams.of(params), FeedbackCallback())
        }
    }

    class FeedbackCallback internal constructor() : ResponseCallback() {
        override fun onRequestSucceed(what: Int, data: String) {
            // DO NOTHING
        }

        override fun onRequestFailed(what: Int, response: Response<String>?) {
            // DO NOTHING
        }

        override fun onCodeError(what: Int, response: Response<String>?) {
            // DO NOTHING
        }
    }

    companion object {
        /**
         * A null intent is ignored; otherwise the activity is started on the given context.
         */
        @JvmStatic
        fun startActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
