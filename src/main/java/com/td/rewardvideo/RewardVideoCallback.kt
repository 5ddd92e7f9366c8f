package com.td.rewardvideo

import com.td.core.base.ad.BaseAd
import com.td.out.TDRewardItem

/**
 * What the player of a reward video reports, with the reward.
 */
interface RewardVideoCallback : BaseAd.AdEventCallback {
    /** The reward is earned. */
    fun onRewarded()

    /** The reward [rewardItem] is granted. */
    fun onRewardedSuccess(rewardItem: TDRewardItem)

    /** The reward is not granted. */
    fun onRewardedFail()
}
