/*
 * Wraps a LevelPlay interstitial as a BaseInterstitialAd. load checks the position and rejects a
 * second load while one is running, starts the load timeout and marks the state LOADING. If the
 * shared activity reference is set, it builds a new LevelPlayInterstitialAd on the UI thread with
 * an InterstitialAdListener; if not, it fails at once with an activity-null error. isReady asks
 * the SDK ad and raises the state to LOADED, and show relies on it. The impression listener is
 * registered on each load and removed in destroy.
 */
package ads.levelplay

import lorveno.AdListener2
import lorveno.AdLoadState
import lorveno.BaseInterstitialAd
import ads.AdType
import ads.EvlaLinSdk2
import app.storage.Logger2
import app.storage.ThreadUtils
import crypto.StringDecryptor
import android.app.Activity
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class InterstitialAdapter : BaseInterstitialAd() {

    var mImpressionData: LevelPlayImpressionData? = null
    private var interstitialAd: LevelPlayInterstitialAd? = null
    var mAuctionId: String? = null

    override val adType: AdType get() = AdType.INSERT

    override fun load(adPosition: String, adListener: AdListener2?) {
        this.mAdPosition = adPosition
        this.mAdListener = adListener
        // An empty position stops the load before any state changes. A null position passes this
        // check, because null?.length == 0 is false.
        if (mAdPosition?.length == 0) {
            Logger2.logE(StringDecryptor.decrypt("", ""))
            return
        }
        // A second load while one is LOADING is dropped, so each adapter has at most one timeout
        // and one SDK load in flight.
        if (mAdLoadType == AdLoadState.LOADING) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        // The timeout starts before the activity check, so the failure branch has to stop it
        // again.
        startAdLoadTimeOut()
        mAdLoadType = AdLoadState.LOADING
        mStartLoadTimeMills = System.currentTimeMillis()
        // onLoad is reported right after the SDK call is posted to the UI thread, before the SDK
        // has finished loading.
        if (EvlaLinSdk2.activityRef.get() != null) {
            ThreadUtils.runOnUIThread { loadAd(this, adPosition) }
            adListener?.onLoad()
        } else {
            // FAILED lets a later load go ahead, since only LOADING blocks it.
            stopAdLoadTimeOut()
            mAdLoadType = AdLoadState.FAILED
            val adError = AdErrorCode.fromCode(AdErrorCode.CODE_FILL_FAILED_ACTIVITY_NULL)
            adListener?.onFillFailed(adError.code, adError.message, 0)
        }
    }

    override fun reLoadAd() {
        // Replays the last position and listener. It does nothing if load was never called.
        mAdPosition?.let { load(it, mAdListener) }
    }

    override fun destroy() {
        // Only the impression listener is removed here; the SDK ad object stays referenced.
        LevelPlay.removeImpressionDataListener(mImpressionDataListener)
        mAdLoadType = AdLoadState.DESTROYED
    }

    override fun show() {
        // If the activity reference is empty or not an Activity, nothing is shown and no failure
        // is reported.
        if (isReady()) {
            (EvlaLinSdk2.activityRef.get() as? Activity)?.let {
                interstitialAd?.showAd(it)
            }
        } else {
            mAdListener?.onShowFailed(mAdScene, AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_NOT_READY))
        }
    }

    override fun isReady(): Boolean {
        // Only a non-null ad that the SDK reports ready counts. A false result leaves the state
        // unchanged.
        val ready = interstitialAd?.isAdReady() == true
        if (ready) {
            mAdLoadType = AdLoadState.LOADED
        }
        return ready
    }

    private fun loadAd(parent: InterstitialAdapter, insertId: String) {
        // Removing before adding keeps repeated loads from registering the same listener twice.
        LevelPlay.removeImpressionDataListener(parent.mImpressionDataListener)
        LevelPlay.addImpressionDataListener(parent.mImpressionDataListener)
        // Each load replaces the previous ad object with a new one for the given id.
        parent.interstitialAd = LevelPlayInterstitialAd(insertId).apply {
            setListener(InterstitialAdListener(parent))
        }
        parent.interstitialAd?.loadAd()
    }

    /**
     * Created once per adapter, so the add and remove calls in loadAd and destroy all refer to the
     * same object.
     */
    val mImpressionDataListener: LevelPlayImpressionDataListener =
        InterstitialImpressionListener(this)
}
