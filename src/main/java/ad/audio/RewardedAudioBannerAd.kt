/*
 * Wraps one rewarded audio banner placement. load keeps the position and listener, then builds an
 * AdUnit on the activity from EvlaLinSdk2.activityRef. The unit's callbacks go to a
 * RewardedAudioBannerAdListener that holds this object, and a standard request starts. With no
 * activity, load reports a fill failure instead. show acts only when an ad is available.
 */
package ad.audio

import android.app.Activity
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

class RewardedAudioBannerAd: BaseAudioAd() {
    override val adType: AdType
        get() = AdType.AUDIO_REWARDED_BANNER
    /**
     * load replaces this with a new unit each time an activity is present.
     */
    var adUnit: AdUnit? = null
    var rewarded = false
    var impressionData: ImpressionData? = null

    override fun isReady(): Boolean{
        return adUnit != null && adUnit?.isAdAvailable == true
    }

    override fun load(
        adPosition: String,
        adListener: AdListener2?
    ) {
        // With an empty position, load stores nothing and calls no listener method.
        if (TextUtils.isEmpty(adPosition)) return
        mAdPosition = adPosition
        mAdListener = adListener
        val activity: Activity? = EvlaLinSdk2.activityRef.get()
        if (activity != null) {
            val audioRewardedBannerAdListener =
                RewardedAudioBannerAdListener(adListener, this)
            adUnit = AdUnit(
                activity,
                AdUnit.PlacementType.RewardedAudioBannerAd,
                audioRewardedBannerAdListener,
                adPosition
            )
            adUnit?.loadAd(AdUnit.RequestType.STANDARD)
            // onLoad means the request has started, not that an ad was filled.
            mAdListener?.onLoad()
        } else {
            stopAdLoadTimeOut()
            stopAdLoadTimeOut()
            val error: AdErrorCode = AdErrorCode.fromCode(AdErrorCode.CODE_FILL_FAILED_ACTIVITY_NULL)
            mAdListener?.onFillFailed(
                error.code,
                error.message,
                0
            )
        }
    }

    override fun show() {
        if (this.adUnit == null || !this.adUnit!!.isAdAvailable) {
            return
        }
        // The position is read on every show, keyed by the type name, and defaults to BottomCenter
        // when no entry exists.
        var adPosition: AdPosition? = AdManager.audioPosMap[adType.typeName]
        if (adPosition == null) {
            adPosition = AdPosition.BannerPosition.BottomCenter
        }
        this.adUnit?.run {
            // An entry stored under this type name must be a BannerPosition, or this cast throws
            // ClassCastException.
            setBannerPosition(adPosition as AdPosition.BannerPosition)
        }
        // The position is set first so it applies to this showing.
        this.adUnit?.showAd()
    }

    override fun destroy() {}

    override fun reLoadAd() {
    }
}
