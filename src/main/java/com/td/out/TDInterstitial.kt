package com.td.out

import com.td.core.base.ad.Ad

/**
 * A loaded interstitial.
 */
interface TDInterstitial : Ad<TDInterstitialEventListener> {
    /** Shows the interstitial. */
    fun show()

    /** Whether the interstitial can show. */
    fun isReady(): Boolean
}
