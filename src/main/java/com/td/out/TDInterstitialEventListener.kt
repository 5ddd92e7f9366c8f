package com.td.out

import com.td.core.TDError
import com.td.core.base.ad.BaseAdEventListener

/**
 * The game's listener of an interstitial's events.
 */
interface TDInterstitialEventListener : BaseAdEventListener {
    /** The interstitial could not show. */
    fun onAdShowedFail(error: TDError)
}
