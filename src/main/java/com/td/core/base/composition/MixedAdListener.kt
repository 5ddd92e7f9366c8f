package com.td.core.base.composition

import com.td.core.TDError
import com.td.core.base.ad.BaseAdEventListener

/**
 * The game's listener of an ad composition: the loaded ad [AD] and the ad's events.
 */
interface MixedAdListener<L : BaseAdEventListener, AD> : BaseAdEventListener {
    /** The ad loaded. */
    fun onAdLoaded(ad: AD)

    /** The ad did not load. */
    fun onError(error: TDError)
}
