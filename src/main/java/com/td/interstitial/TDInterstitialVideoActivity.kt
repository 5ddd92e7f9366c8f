package com.td.interstitial

import android.app.Activity

/**
 * Plays a video interstitial.
 */
class TDInterstitialVideoActivity : Activity() {
    companion object {
        /** Hands the ad to show to the next activity. */
        @JvmStatic
        fun setStaticInterstitialAdImpl(impl: InterstitialAdImpl) {
            TODO("[12/12]")
        }
    }
}
