/*
 * Logs each impression the SDK reports and passes its revenue to LevelPlayProvider.trackAdRevenue.
 * Impressions whose ad format LevelPlayProvider.getIronSourceType maps to 1 are not passed on.
 * Missing revenue is sent as 0.0, and missing network, format, placement and instance names are
 * replaced by a decrypted default string.
 */
package ads.levelplay

import app.storage.Logger2
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import crypto.StringDecryptor

/**
 * 广告收益数据回调
 */
class ImpressionDataLogger : LevelPlayImpressionDataListener {

    override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
        Logger2.log(
            StringDecryptor.decrypt("", "") + impressionData.mediationAdUnitId +
                    StringDecryptor.decrypt("", "") + impressionData.mediationAdUnitName +
                    StringDecryptor.decrypt("", "") + impressionData.adFormat +
                    StringDecryptor.decrypt("", "") + impressionData.adNetwork +
                    StringDecryptor.decrypt("", "") + (impressionData.revenue ?: 0.0)
        )
        // Impressions of type 1 are still logged above, but their revenue is not tracked from
        // here.
        if (1 != LevelPlayProvider.getIronSourceType(impressionData.adFormat)) {
            LevelPlayProvider.Instance.trackAdRevenue(
                impressionData.adNetwork ?: StringDecryptor.decrypt("", ""), impressionData.revenue ?: 0.0,
                impressionData.adFormat ?: StringDecryptor.decrypt("", ""),
                impressionData.placement ?: StringDecryptor.decrypt("", ""),
                impressionData.instanceName ?: StringDecryptor.decrypt("", "")
            )
        }
    }
}
