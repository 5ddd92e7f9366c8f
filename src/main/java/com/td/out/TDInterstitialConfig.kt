package com.td.out

import com.td.core.base.load.LoaderConfig

/**
 * How an interstitial loads: [adTimeOut] is the seconds a load may take.
 */
class TDInterstitialConfig(override val adTimeOut: Int) : LoaderConfig
