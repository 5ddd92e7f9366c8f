package com.td.rewardvideo

import com.td.core.TDError
import com.td.core.base.load.BaseAdLoader
import com.td.core.cache.entity.TDRewardVideoBean
import com.td.interstitial.InterstitialAdLoader
import com.td.out.TDRewardVideoConfig

class RewardVideoAdLoader(
    unitId: String,
    request: TDRewardVideoConfig,
    loaderListener: BaseAdLoader.LoaderLoadListener<TDRewardVideoBean>
) : BaseAdLoader<TDRewardVideoBean, TDRewardVideoConfig, RewardVideoCache>(unitId, request, loaderListener) {
    override fun parseResponse(data: String): TDRewardVideoBean {
        val rewardVideoBean = TDRewardVideoBean()
        rewardVideoBean.parseFromJson(placementId, data)
        return rewardVideoBean
    }

    override fun getDao(): RewardVideoCache {
        return RewardVideoCache
    }

    /**
     * The load succeeds once the VAST is parsed into vastBean and its video is cached, by the
     * interstitial loader's VAST step.
     */
    override fun deliverOrFetch(bean: TDRewardVideoBean, onSuccess: (TDRewardVideoBean) -> Unit, onFail: (TDError, Boolean) -> Unit) {
        fetchWithCallbacks(bean, {
            InterstitialAdLoader.parseVastAsync(bean, bean.vast, { bean.vastBean = it }, onSuccess, onFail)
        }, onFail)
    }
}
