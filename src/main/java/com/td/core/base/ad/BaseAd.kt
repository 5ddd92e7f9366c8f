/*
 * Holds an ad's bean and show config, its optional game listener, and a lookup of its placement's
 * strategy. Subclasses take in the bean and build the callback that a player screen reports to.
 * The strategy is read from SdkSettings on every access, so a later putStrategy is seen.
 */
package com.td.core.base.ad

import com.td.core.TDError
import com.td.core.base.bean.AdBean
import com.td.core.cache.entity.StrategyBean
import com.td.core.setting.SdkSettings

/**
 * A loaded ad of [bean], shown with [config]; its player reports to the [AdEventCallback] of
 * [createEventListener].
 */
abstract class BaseAd<Bean : AdBean, Config, L : BaseAdEventListener>(
    val bean: Bean,
    val config: Config
) : Ad<L> {
    /**
     * Null until setEventListener is called.
     */
    private var mEventListener: L? = null

    /** The listener of the ad's events. */
    val eventListener: L?
        get() = mEventListener

    /** The strategy of the ad's placement. */
    val strategy: StrategyBean?
        get() = SdkSettings.getStrategy(bean.unitId)

    /**
     * This runs inside the base constructor, before any subclass property initializers, so
     * bindBean cannot rely on the subclass's own initialized fields.
     */
    init {
        bindBean(bean)
    }

    override fun setEventListener(listener: L) {
        mEventListener = listener
    }

    /** Takes in the ad's bean. */
    abstract fun bindBean(bean: Bean)

    /** Makes the callback the ad's player reports to. */
    abstract fun createEventListener(): AdEventCallback

    /**
     * What the player of an ad reports.
     */
    interface AdEventCallback {
        fun onAdClicked()
        fun onAdDismissed()
        fun onAdShowed()
        fun onAdShowedFail(error: TDError)
        fun onBannerClicked()
        fun onBannerImpressed()
        fun onEndCardClicked()
        fun onEndCardImpressed()

        /** 0 video not playing, 1 sound problems, 2 misleading, 3 fraud. */
        fun onFeedBackSubmit(type: Int)
        fun onMuteStateChanged(muted: Boolean)
        /**
         * Both values are whole seconds, as TDVideoActivity reports them.
         */
        fun onProgressChanged(total: Int, currentPosition: Int)
        fun onVideoClicked()
        /**
         * isSkip is true when the video was closed before it completed.
         */
        fun onVideoClosed(isSkip: Boolean)
        fun onVideoEnd()
        fun onVideoImpressed()
        fun onVideoPaused()
        fun onVideoResumed()
        /**
         * A player error reports this first, then onAdDismissed or onAdShowedFail.
         */
        fun onVideoShowedError()
    }
}
