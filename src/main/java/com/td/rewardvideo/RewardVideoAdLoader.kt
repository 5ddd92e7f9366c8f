/*
 * Loads reward video ads through BaseAdLoader. parseResponse turns the server JSON into a
 * TDRewardVideoBean for this placement, and getDao stores loaded beans in RewardVideoCache.
 * deliverOrFetch runs the base fetch first and then hands the bean's VAST to the interstitial
 * loader.
 */
package com.td.rewardvideo

import com.td.core.TDError
import com.td.core.base.load.BaseAdLoader
import com.td.core.cache.entity.TDRewardVideoBean
import com.td.interstitial.InterstitialAdLoader
import com.td.out.TDRewardVideoConfig

class RewardVideoAdLoader(
    unitId: String,
    config: TDRewardVideoConfig,
    loaderListener: BaseAdLoader.LoaderLoadListener<TDRewardVideoBean>
) : BaseAdLoader<TDRewardVideoBean, TDRewardVideoConfig, RewardVideoCache>(unitId, config, loaderListener) {
    override fun parseResponse(jsonStr: String): TDRewardVideoBean {
        val rewardVideoBean = TDRewardVideoBean()
        rewardVideoBean.parseFromJson(placementId, jsonStr)
        return rewardVideoBean
    }

    override fun getDao(): RewardVideoCache {
        return RewardVideoCache
    }

    /**
     * The load succeeds once the VAST is parsed into vastBean and its video is cached, by the
     * interstitial loader's VAST step.
     */
    override fun deliverOrFetch(bean: TDRewardVideoBean, successCallback: (TDRewardVideoBean) -> Unit, failCallback: (TDError, Boolean) -> Unit) {
        fetchWithCallbacks(bean, {
            // This runs only after fetchWithCallbacks succeeds. The setter lambda is what puts the
            // parsed VAST on bean.vastBean, the field that TDRewardVideoActivity passes to the
            // player. A failure in either step reaches the same failCallback.
            InterstitialAdLoader.parseVastAsync(bean, bean.vast, { bean.vastBean = it }, successCallback, failCallback)
        }, failCallback)
    }
}
