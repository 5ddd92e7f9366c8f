/*
 * Takes the reward ad staged in staticRewardVideoAdImpl, hands its listener and VAST to the shared
 * video player, and reports the reward when playback completes.
 */
package com.td.rewardvideo

import com.td.core.base.ad.BaseAd
import com.td.core.vast.VastAd
import com.td.playercommon.video.TDVideoActivity

/**
 * Plays a reward video; the reward is earned when the video plays to its end.
 */
class TDRewardVideoActivity : TDVideoActivity() {
    private var mCallback: RewardVideoCallback? = null

    override fun takeAd(): Pair<BaseAd.AdEventCallback, VastAd?>? {
        val impl = staticRewardVideoAdImpl ?: return null
        // The slot is cleared as soon as it is read, so a later activity gets null and cannot show
        // the same ad twice.
        staticRewardVideoAdImpl = null
        val callback = impl.createEventListener()
        // The listener is kept so that onVideoCompleted reaches the same listener the player was
        // given.
        mCallback = callback
        return callback to impl.bean.vastBean
    }

    override fun onVideoCompleted() {
        mCallback?.onRewarded()
    }

    companion object {
        /** The ad the next activity shows. */
        var staticRewardVideoAdImpl: RewardVideoAdImpl? = null
    }
}
