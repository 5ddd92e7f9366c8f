package com.td.interstitial

import com.td.core.cache.AdCache
import com.td.core.cache.entity.TDInterstitialBean

/**
 * The stored interstitial ads.
 */
object InterstitialCache : AdCache<TDInterstitialBean>(TDInterstitialBean::class.java)
