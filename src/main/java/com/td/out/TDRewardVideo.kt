package com.td.out

import com.td.core.base.ad.Ad

/**
 * A loaded reward video.
 */
interface TDRewardVideo : Ad<TDRewardVideoEventListener> {
    /** Shows the video. */
    fun show()

    /** Whether the video can show. */
    fun isReady(): Boolean
}
