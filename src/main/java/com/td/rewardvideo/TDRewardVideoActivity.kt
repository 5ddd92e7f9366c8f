package com.td.rewardvideo

import android.app.Activity

/**
 * Plays a reward video.
 */
class TDRewardVideoActivity : Activity() {
    companion object {
        /** The ad the next activity shows. */
        var staticRewardVideoAdImpl: RewardVideoAdImpl?
            get() = TODO("[12/12]")
            set(value) = TODO("[12/12]")
    }
}
