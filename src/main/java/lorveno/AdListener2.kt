package lorveno

import com.evlaLin.mediation.sdk.enums.AdErrorCode

/**
 * Events of one ad, from its load to its close, as its ad network reports them.
 */
interface AdListener2 {
    /** A load started. */
    fun onLoad()

    /** The ad filled from [network]; [loadSeconds] is the load time in seconds. */
    fun onFill(network: String, loadSeconds: Int)

    /** The load failed with the network's [errorCode]; [loadSeconds] is the load time in seconds. */
    fun onFillFailed(errorCode: Int, msg: String, loadSeconds: Int)

    /** The ad was shown at [placement] (the scene), from [network], earning [revenue]. */
    fun onShow(placement: String, network: String, revenue: Double)

    /** The ad could not be shown at [placement]. */
    fun onShowFailed(placement: String, err: AdErrorCode)

    /** The ad shown at [placement] was clicked. */
    fun onClick(placement: String, network: String, revenue: Double)

    /** The ad shown at [scene] was closed; [rewarded] tells whether its reward was earned. */
    fun onClose(scene: String, rewarded: Boolean)

    /** The reward of the ad shown at [placement] was earned. */
    fun onCompleted(placement: String, network: String, revenue: Double)
}
