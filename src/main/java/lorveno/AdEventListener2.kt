package lorveno

import com.evlaLin.mediation.sdk.enums.AdErrorCode

/** Events of one show of an ad, given to [AdInstance.showAd]. */
interface AdEventListener2 {
    /** The ad is shown at [adId]. */
    fun onAdShow(adId: String)

    /** The ad could not be shown at [adId]. */
    fun onAdShowFail(adId: String?, code: AdErrorCode)

    /** The ad at [adId] was closed; [rewarded] tells whether its reward was earned. */
    fun onAdClose(adId: String, rewarded: Boolean)
}
