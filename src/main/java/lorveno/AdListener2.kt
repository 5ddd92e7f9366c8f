package lorveno

import com.evlaLin.mediation.sdk.enums.AdErrorCode

/**
 * Events of one ad, from its load to its close, as its ad network reports them. In [onShow], [onClick] and
 * [onCompleted] the callers give the scene first, then the ad network's name, then the revenue.
 */
interface AdListener2 {
    /** A load started. */
    fun onLoad()

    /** The ad filled from [network]; [revenue] is the load time in seconds. */
    fun onFill(network: String, revenue: Int)

    /** The load failed with the network's [errorCode]; [type] is the load time in seconds. */
    fun onFillFailed(errorCode: Int, msg: String, type: Int)

    /** The ad was shown. */
    fun onShow(placement: String, sceneFromAc: String, revenue: Double)

    /** The ad could not be shown at [placement]. */
    fun onShowFailed(placement: String, err: AdErrorCode)

    /** The shown ad was clicked. */
    fun onClick(placement: String, sceneFromAc: String, revenue: Double)

    /** The ad shown at [scene] was closed; [isInterPlayAd] tells whether its reward was earned. */
    fun onClose(scene: String, isInterPlayAd: Boolean)

    /** The reward of the shown ad was earned. */
    fun onCompleted(adNetworkName: String, sceneFromAc: String, revenue: Double)
}
