/*
 * Stores on the interstitial adapter only the impression data whose auction id equals the
 * adapter's mAuctionId, and ignores impressions from other auctions.
 */
package ads.levelplay

import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener

class InterstitialImpressionListener(private val adapter: InterstitialAdapter) :
    LevelPlayImpressionDataListener {
    override fun onImpressionSuccess(iad: LevelPlayImpressionData) {
        if (iad.auctionId == adapter.mAuctionId) {
            adapter.mImpressionData = iad
        }
    }
}
