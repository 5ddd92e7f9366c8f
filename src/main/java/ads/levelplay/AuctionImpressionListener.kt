/*
 * Stores impression data on the banner holder only when its auction id matches the holder's
 * current auction, so impressions from other auctions are ignored.
 */
package ads.levelplay

import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener

class AuctionImpressionListener(private val adHolder: LevelPlayBannerAd) :
    LevelPlayImpressionDataListener {

    override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
        if (impressionData.auctionId == adHolder.mAuctionId) {
            adHolder.mImpressionData = impressionData
        }
    }
}
