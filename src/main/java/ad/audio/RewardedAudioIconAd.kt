/*
 * Wraps one rewarded audio icon placement. load follows the same path as the banner version,
 * creating an AdUnit whose callbacks go to a RewardedAudioIconAdListener holding this object.
 * Missing activities are reported as a fill failure. Before showing, show applies the icon
 * position, x and y offsets and size from AdManager.
 */
package ad.audio

import android.text.TextUtils
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.callbackData.ImpressionData
import ads.AdManager
import ads.EvlaLinSdk2
import ads.AdType
import lorveno.BaseAudioAd
import lorveno.AdListener2

class RewardedAudioIconAd : BaseAudioAd() {
    override val adType: AdType
        get() = AdType.AUDIO_REWARDED_ICON
    var adUnit: AdUnit? = null
    var rewarded = false
    var impressionData: ImpressionData? = null

    override fun isReady(): Boolean {
        // This is false while no unit exists or before the SDK marks an ad available.
        return adUnit != null && adUnit!!.isAdAvailable == true
    }

    override fun load(adPosition: String, adListener: AdListener2?) {
        // An empty position returns without storing the listener or calling back.
        if (TextUtils.isEmpty(adPosition)) return
        mAdPosition = adPosition
        mAdListener = adListener
        val activity = EvlaLinSdk2.activityRef.get()
        if (activity != null) {
            adUnit = AdUnit(activity, AdUnit.PlacementType.RewardedAudioIconAd,
                RewardedAudioIconAdListener(
                    adListener,
                    this
                ), adPosition
            )

            adUnit?.loadAd(AdUnit.RequestType.STANDARD)
            // This is reported as soon as the request is issued; the fill outcome arrives through
            // the AdUnit listener.
            mAdListener?.onLoad()
        } else {
            stopAdLoadTimeOut()
            stopAdLoadTimeOut()
            val error = AdErrorCode.fromCode(AdErrorCode.CODE_FILL_FAILED_ACTIVITY_NULL)
            // The third argument is passed as 0.
            mAdListener?.onFillFailed(error.code, error.message, 0)
        }
    }

    override fun show() {
        if (this.adUnit == null || !this.adUnit!!.isAdAvailable) {
            return
        }
        // A missing entry for this type name falls back to BottomRight.
        var adPosition: AdPosition? = AdManager.audioPosMap[adType.typeName]
        if (adPosition == null) {
            adPosition = AdPosition.IconPosition.BottomRight
        }
        this.adUnit?.run {
            // The offsets come from shared AdManager values, so every icon placement uses the same
            // offsets.
            setIconPosition(
                adPosition as AdPosition.IconPosition,
                AdManager.audioXOffset,
                AdManager.audioYOffset
            )
        }
        this.adUnit?.run {
            // Size is applied on every show, so a change to AdManager.audioSize affects the next
            // show.
            setIconSize(AdManager.audioSize)
        }
        this.adUnit?.showAd()
    }

    override fun destroy() {
    }

    override fun reLoadAd() {

    }
}
