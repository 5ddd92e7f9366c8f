package com.td.out

import com.td.core.TDError
import com.td.core.base.ad.BaseAdEventListener

/**
 * The game's listener of a reward video's events.
 */
interface TDRewardVideoEventListener : BaseAdEventListener {
    /** The video could not show. */
    fun onAdShowedFail(error: TDError)

    /** The reward [item] is granted. */
    fun onRewardedSuccess(item: TDRewardItem)

    /** The reward is not granted. */
    fun onRewardedFail()
}
