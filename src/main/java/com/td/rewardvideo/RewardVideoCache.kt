package com.td.rewardvideo

import com.td.core.cache.AdCache
import com.td.core.cache.entity.TDRewardVideoBean

/**
 * The stored reward video ads.
 */
object RewardVideoCache : AdCache<TDRewardVideoBean>(TDRewardVideoBean::class.java)
