/*
 * Wraps an io.odeeo audio banner AdUnit behind the BaseAudioAd contract. load stores the position
 * and listener, then builds a unit on the SDK's current activity and requests a standard ad. When
 * no activity is present, load reports a fill failure through the stored listener instead. isReady
 * and show only act on a unit created by an earlier load.
 */
package ad.audio

import ads.EvlaLinSdk2
import ads.AdManager
import ads.AdType
import lorveno.BaseAudioAd
import lorveno.AdListener2
import android.app.Activity
import android.text.TextUtils
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit

class AudioBannerAdAdapter : BaseAudioAd() {
    private var adUnit: AdUnit? = null

    override val adType: AdType get() = AdType.AUDIO_BANNER


    override fun isReady(): Boolean {
        return adUnit?.isAdAvailable() == true
    }

    override fun load(position: String, callback: AdListener2?) {
        // An empty position returns before anything is stored, so the listener hears nothing.
        if (TextUtils.isEmpty(position)) return
        mAdPosition = position
        mAdListener = callback
        val activity: Activity? = EvlaLinSdk2.activityRef.get()
        if (activity != null) {
            // Each load replaces any earlier unit, and the listener wrapper gets both the caller's
            // callback and this adapter.
            adUnit = AdUnit(activity, AdUnit.PlacementType.AudioBannerAd, AudioBannerAdListener(callback, this), position)
            adUnit?.apply {
                loadAd(AdUnit.RequestType.STANDARD)
            }
            mAdListener?.onLoad()
        } else {
            // With no activity, the load timeout is stopped and the listener, if set, gets the
            // activity-null fill-failure code with 0 as the last argument.
            stopAdLoadTimeOut()
            val code = AdErrorCode.fromCode(AdErrorCode.CODE_FILL_FAILED_ACTIVITY_NULL)
            val finalCallback: AdListener2? = mAdListener
            if (finalCallback != null) {
                finalCallback.onFillFailed(code.code, code.message, 0)
            }
        }
    }

    override fun reLoadAd() {
    }


    override fun show() {
        if (adUnit?.isAdAvailable() == true) {
            // The entry stored under this type's name must be a BannerPosition for the cast to
            // hold, and BottomCenter is used when there is none.
            val position: AdPosition? = AdManager.audioPosMap[adType.typeName] as AdPosition?
            adUnit?.setBannerPosition((position ?: AdPosition.BannerPosition.BottomCenter) as AdPosition.BannerPosition)
            adUnit?.showAd()
        }
    }

    override fun destroy() {
    }
}
