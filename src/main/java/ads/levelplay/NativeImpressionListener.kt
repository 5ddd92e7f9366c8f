/*
 * Stores on the native ad wrapper only the impression data whose auction id equals the wrapper's
 * mAuctionId; impressions from other auctions are ignored.
 */
package ads.levelplay

import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener

class NativeImpressionListener(private val adapter: NativeAdWrapper) :
    LevelPlayImpressionDataListener {
    override fun onImpressionSuccess(iad: LevelPlayImpressionData) {
        if (iad.auctionId == adapter.mAuctionId) {
            adapter.mImpressionData = iad
        }
    }
}
