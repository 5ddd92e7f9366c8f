package com.td.interstitial

import android.app.Activity

/**
 * Shows an image interstitial.
 */
class TDInterstitialImageActivity : Activity() {
    companion object {
        /** Hands the ad to show to the next activity. */
        @JvmStatic
        fun setStaticInterstitialAdImpl(impl: InterstitialAdImpl) {
            TODO("[12/12]")
        }
    }
}
