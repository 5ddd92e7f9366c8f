/*
 * Passes LevelPlay impression data to the wrapped rewarded ad, but only for the auction that ad
 * currently holds.
 */
package ads.levelplay

import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener

/**
 * 广告展示数据监听
 */
class ImpressionDataForwarder(private val impressionTarget: RewardedAdWrapper) : LevelPlayImpressionDataListener {

    override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
        // A matching auction id keeps impressions from other auctions from overwriting this ad's
        // data.
        if (impressionData.auctionId == impressionTarget.mAuctionId) {
            impressionTarget.mImpressionData = impressionData
        }
    }
}
