/*
 * Implements a reward video ad. show() records the show event, stores this instance in a static
 * field of TDRewardVideoActivity and starts that activity. AdEventCallbackImpl, created by
 * createEventListener, turns playback events into tracking events, VAST tracker pings, opened
 * links and calls on the publisher's eventListener. A reward goes straight to onRewardedSuccess,
 * or, when the strategy asks for a server callback, waits for an HTTP post to the callback URL.
 * User feedback is posted to the feedback URL and its reply is ignored. Both posts need
 * SdkSettings' global strategy and are skipped without one.
 */
package com.td.rewardvideo

import android.content.Intent
import com.td.common.nohttp.rest.Response
import com.td.common.utils.LogUtil
import com.td.common.utils.UrlOpener
import com.td.core.TDError
import com.td.core.base.ad.BaseAd
import com.td.core.cache.entity.TDRewardVideoBean
import com.td.core.context.AppContext
import com.td.core.http.HttpClient
import com.td.core.http.RequestParams
import com.td.core.http.ResponseCallback
import com.td.core.setting.SdkSettings
import com.td.core.track.EventTracker
import com.td.out.TDRewardItem
import com.td.out.TDRewardVideo
import com.td.out.TDRewardVideoConfig
import com.td.out.TDRewardVideoEventListener

/**
 * BaseAd holds the bean and config. The bean supplies the request id, placement id and VAST data;
 * the config supplies the user id sent with the reward callback.
 */
class RewardVideoAdImpl(
    bean: TDRewardVideoBean,
    config: TDRewardVideoConfig
) : BaseAd<TDRewardVideoBean, TDRewardVideoConfig, TDRewardVideoEventListener>(bean, config), TDRewardVideo {

    override fun bindBean(bean: TDRewardVideoBean) {

    }

    /**
     * Each call builds a new callback bound to this ad. It reads bean, strategy and eventListener
     * from this instance only when each event arrives.
     */
    override fun createEventListener(): RewardVideoCallback = AdEventCallbackImpl(this)

    override fun show() {
        EventTracker.track("AD_SHOW", bean)

        // The static field is set before the activity is started, so it already holds this ad when
        // the activity is created.
        TDRewardVideoActivity.staticRewardVideoAdImpl = this

        val context = AppContext.getContext()
        val intent = Intent(context, TDRewardVideoActivity::class.java)
        // The context from AppContext is not known to be an Activity, and starting an activity
        // from a non-Activity context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @Deprecated("Always return true once you obtain the TDRewardVideo instance.")
    override fun isReady(): Boolean = true

    /**
     * The type code picks which field is set to 1 next to the request id. For example, type 2
     * posts {"requestId": bean.id, "misleading": 1}.
     */
    private fun sendFeedback(type: Int) {
        val callback = FeedbackCallback()
        val strategyBean = SdkSettings.getGlobalStrategy()
        // With no global strategy nothing is sent, and the feedback is dropped without any signal.
        if (strategyBean != null) {
            HttpClient.post(
                strategyBean.feedbackUrl,
                RequestParams.of(HashMap<String, Any?>().apply {
                    put("requestId", bean.id)
                    put(
                        when (type) {
                            0 -> "notPlaying"
                            1 -> "soundProblems"
                            2 -> "misleading"
                            3 -> "fraud"
                            else -> ""
                        }, 1
                    )
                }),
                callback
            )
        }
    }

    /**
     * Reports the reward to the server's callback URL. onSuccess or onFailure runs once the HTTP
     * request finishes.
     */
    private fun postCallback(onSuccess: () -> Unit, onFailure: () -> Unit) {
        val callback = RewardCallback(onSuccess, onFailure)
        val strategyBean = SdkSettings.getGlobalStrategy()
        // If the global strategy is null, no request goes out, so neither onSuccess nor onFailure
        // is ever called.
        if (strategyBean != null) {
            HttpClient.post(
                strategyBean.callbackUrl,
                RequestParams.of(HashMap<String, Any?>().apply {
                    put("requestId", bean.id)
                    put("placementId", bean.unitId)
                    put("userId", config.userId)
                }),
                callback
            )
        }
    }

    /**
     * All three outcomes are ignored, so feedback delivery is fire-and-forget.
     */
    private class FeedbackCallback : ResponseCallback() {
        override fun onRequestSucceed(what: Int, response: String) {
        }

        override fun onCodeError(what: Int, statusResponse: Response<String>) {
        }

        override fun onRequestFailed(what: Int, failedResponse: Response<String>) {
        }
    }

    /**
     * Only a successful request counts as success. Both a bad status code and a failed request end
     * in onFailure.
     */
    private class RewardCallback(
        val onSuccess: () -> Unit,
        val onFailure: () -> Unit
    ) : ResponseCallback() {
        override fun onRequestSucceed(what: Int, response: String) {
            onSuccess()
        }

        override fun onCodeError(what: Int, statusResponse: Response<String>) {
            onFailure()
        }

        override fun onRequestFailed(what: Int, failedResponse: Response<String>) {
            onFailure()
        }
    }

    private class AdEventCallbackImpl(val rewardVideoAd: RewardVideoAdImpl) : RewardVideoCallback {
        override fun onAdDismissed() {
            LogUtil.i("reward video on ad dismissed, placementId is ${rewardVideoAd.bean.unitId}")
            EventTracker.track("CLOSE", rewardVideoAd.bean)
            rewardVideoAd.eventListener?.onAdDismissed()
        }

        /**
         * Reached directly or through onVideoImpressed. It records both the show-success and
         * effective-impression events, then pings the VAST impression URLs.
         */
        override fun onAdShowed() {
            LogUtil.i("reward video on ad showed, placementId is ${rewardVideoAd.bean.unitId}")
            EventTracker.track("AD_SHOW_SUCCESS", rewardVideoAd.bean)
            EventTracker.track("EFFECTIVE_IMPRESSION", rewardVideoAd.bean)
            rewardVideoAd.bean.vastBean?.impressions?.let {
                EventTracker.track(it)
            }
            // The cache removal is inside the log message, which is built before LogUtil.d is
            // called. The removal therefore runs whether or not the message is printed.
            LogUtil.d("展示成功，删除rewardvideo缓存，删除结果为${RewardVideoCache.removeAd(rewardVideoAd.bean.id, rewardVideoAd.bean.unitId)}，" +
                    " placementId: ${rewardVideoAd.bean.unitId}, unitId: ${rewardVideoAd.bean.id}")
            rewardVideoAd.eventListener?.onAdShowed()
        }

        override fun onAdShowedFail(error: TDError) {
            LogUtil.d("reward video on ad showed fail")
            EventTracker.track("AD_SHOW_FAIL", rewardVideoAd.bean)
            rewardVideoAd.eventListener?.onAdShowedFail(error)
        }

        override fun onAdClicked() {
            LogUtil.i("reward video on ad clicked, placementId is ${rewardVideoAd.bean.unitId}")
            EventTracker.track("CLICK", rewardVideoAd.bean)
            rewardVideoAd.eventListener?.onAdClicked()
        }

        override fun onBannerImpressed() {
            LogUtil.d("reward video on banner impressed")
            // Only the first companion's impression is tracked.
            rewardVideoAd.bean.vastBean?.videoAd?.companions?.get(0)?.impression?.let {
                EventTracker.track(it)
            }
        }

        override fun onBannerClicked() {
            LogUtil.d("reward video on banner clicked")
            // Fires the first companion's click trackers and opens its clickUrl. If the clickUrl
            // is empty, it opens the video's click-through instead.
            rewardVideoAd.bean.vastBean?.videoAd?.companions?.get(0)?.let { companion ->
                EventTracker.track(companion.clickTrackers)
                if (companion.clickUrl.isNotEmpty()) {
                    UrlOpener.open(AppContext.getContext(), companion.clickUrl)
                } else {
                    rewardVideoAd.bean.vastBean?.videoAd?.clickThrough?.let {
                        UrlOpener.open(AppContext.getContext(), it)
                    }
                }
            }
            // Counted as an ad click even when there is no companion and nothing was opened.
            onAdClicked()
        }

        override fun onEndCardImpressed() {
            LogUtil.d("reward video on end card impressed")
            rewardVideoAd.bean.vastBean?.endCards?.getOrNull(0)?.impressions?.let {
                EventTracker.track(it)
            }
        }

        override fun onEndCardClicked() {
            LogUtil.d("reward video on end card clicked")
            val endCard = rewardVideoAd.bean.vastBean?.endCards?.getOrNull(0)
            // falls back to the video's click-through when no end card link was opened
            endCard?.let {
                EventTracker.track(it.clickTrackers)
                if (it.clickUrl.isNotEmpty()) {
                    UrlOpener.open(AppContext.getContext(), it.clickUrl)
                } else {
                    rewardVideoAd.bean.vastBean?.videoAd?.clickThrough?.let { url ->
                        UrlOpener.open(AppContext.getContext(), url)
                    }
                }
            } ?: rewardVideoAd.bean.vastBean?.videoAd?.clickThrough?.let {
                UrlOpener.open(AppContext.getContext(), it)
            }
            // The click is reported whichever branch ran, including when no URL was opened.
            onAdClicked()
        }

        override fun onVideoImpressed() {
            LogUtil.d("reward video on video impressed")
            // The video's own impression is what the publisher sees as the ad being shown.
            onAdShowed()
        }

        override fun onVideoClicked() {
            LogUtil.d("reward video on video clicked")
            val videoAd = rewardVideoAd.bean.vastBean?.videoAd
            videoAd?.let {
                EventTracker.track(it.clickTrackers)
                UrlOpener.open(AppContext.getContext(), it.clickThrough)
            }
            onAdClicked()
        }

        override fun onVideoPaused() {
            LogUtil.d("reward video on video paused")
            rewardVideoAd.bean.vastBean?.videoAd?.pauseTrackers?.let {
                EventTracker.track(it)
            }
        }

        override fun onVideoResumed() {
            LogUtil.d("reward video on video resumed")
            rewardVideoAd.bean.vastBean?.videoAd?.resumeTrackers?.let {
                EventTracker.track(it)
            }
        }

        /**
         * Skip trackers fire only on a skip and before the close trackers. Close trackers fire on
         * every close.
         */
        override fun onVideoClosed(isSkip: Boolean) {
            LogUtil.d("reward video on video close, isSkip: $isSkip")
            EventTracker.track("VIDEO_CLOSE", rewardVideoAd.bean)
            if (isSkip) {
                rewardVideoAd.bean.vastBean?.videoAd?.skipTrackers?.let {
                    EventTracker.track(it)
                }
            }
            rewardVideoAd.bean.vastBean?.videoAd?.closeTrackers?.let {
                EventTracker.track(it)
            }
        }

        override fun onVideoEnd() {
            LogUtil.d("reward video on video end")
            EventTracker.track("VIDEO_END", rewardVideoAd.bean)
        }

        override fun onVideoShowedError() {
            LogUtil.d("reward video on video showed error")
            EventTracker.track("VIDEO_ERROR", rewardVideoAd.bean)
            // A playback error is also reported to the publisher as a failed reward.
            onRewardedFail()
        }

        override fun onFeedBackSubmit(type: Int) {
            rewardVideoAd.sendFeedback(type)
        }

        override fun onMuteStateChanged(muted: Boolean) {
            LogUtil.d("reward video on muteState changed: $muted")
            EventTracker.track(if (muted) "VIDEO_VOLUME_OFF" else "VIDEO_VOLUME_ON", rewardVideoAd.bean)
            (if (muted) {
                rewardVideoAd.bean.vastBean?.videoAd?.muteTrackers
            } else {
                rewardVideoAd.bean.vastBean?.videoAd?.unmuteTrackers

            })?.let {
                EventTracker.track(it)
            }
        }

        override fun onProgressChanged(total: Int, currentPosition: Int) {
            LogUtil.d("reward video on progress changed: progress $total currentPosition $currentPosition")
            // remove both fetches and drops the trackers keyed by currentPosition. Reaching the
            // same position again therefore does not send them a second time.
            rewardVideoAd.bean.vastBean?.videoAd?.progressTrackers?.remove(currentPosition)?.let {
                EventTracker.track(it)
            }
        }

        override fun onRewarded() {
            EventTracker.track("REWARD", rewardVideoAd.bean)
            val rewardItem =
                TDRewardItem(rewardVideoAd.strategy?.rewardName ?: "", rewardVideoAd.strategy?.rewardNumber ?: "")

            LogUtil.d("reward video on rewarded")
            // with server callback enabled the reward is confirmed by the server first
            if (rewardVideoAd.strategy?.isServerCallback() == true) {
                // postCallback reads SdkSettings' global strategy, not this ad's strategy. If that
                // is null, neither onRewardedSuccess nor onRewardedFail is called.
                rewardVideoAd.postCallback({
                    onRewardedSuccess(rewardItem)
                }, {
                    onRewardedFail()
                })
            } else {
                onRewardedSuccess(rewardItem)
            }

        }

        /**
         * Reached directly, or after the server accepted the reward callback. It records
         * REWARD_SUCCESS before notifying the publisher.
         */
        override fun onRewardedSuccess(rewardItem: TDRewardItem) {
            LogUtil.i("reward video on reward success, placementId is ${rewardVideoAd.bean.unitId}, " +
                    "rewardItem: ${rewardItem.itemName} ${rewardItem.itemNumber}")
            EventTracker.track("REWARD_SUCCESS", rewardVideoAd.bean)
            rewardVideoAd.eventListener?.onRewardedSuccess(rewardItem)
        }

        /**
         * Reached after a playback error or a failed server callback. In both cases the failure is
         * tracked, then forwarded.
         */
        override fun onRewardedFail() {
            LogUtil.i("reward video on reward failed, placementId is ${rewardVideoAd.bean.unitId}")
            EventTracker.track("REWARD_FAIL", rewardVideoAd.bean)
            rewardVideoAd.eventListener?.onRewardedFail()
        }
    }
}
