/*
 * Gives TDVideoActivity the interstitial's callback and VAST ad, taken once from a static field
 * that is set before the activity starts. The field is cleared on read, so a recreated screen gets
 * null and finishes.
 */
package com.td.interstitial

import com.td.core.base.ad.BaseAd
import com.td.core.vast.VastAd
import com.td.playercommon.video.TDVideoActivity

/**
 * Plays a video interstitial.
 */
class TDInterstitialVideoActivity : TDVideoActivity() {
    override fun takeAd(): Pair<BaseAd.AdEventCallback, VastAd?>? {
        val impl = mAdImpl ?: return null
        mAdImpl = null
        return impl.createEventListener() to impl.bean.vastBean
    }

    companion object {
        private var mAdImpl: InterstitialAdImpl? = null

        /** Hands the ad to show to the next activity. */
        @JvmStatic
        fun setStaticInterstitialAdImpl(impl: InterstitialAdImpl) {
            mAdImpl = impl
        }
    }
}
