/*
 * Wraps a LevelPlay rewarded ad for the shared base class. load checks the position, the loading
 * state and the activity, and then builds a new SDK ad on the UI thread with a RewardedAdListener
 * that updates this wrapper. show relies on isReady, which asks the SDK ad directly, and destroy
 * only unregisters the impression listener. mAdLoadType, mStartLoadTimeMills and rewardClaimed are
 * shared with the listener.
 */
package ads.levelplay

import crypto.StringDecryptor
import ads.AdType
import ads.EvlaLinSdk2
import lorveno.AdListener2
import lorveno.AdLoadState
import lorveno.BaseRewardedAd
import app.storage.Logger2
import app.storage.ThreadUtils
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.evlaLin.mediation.sdk.enums.AdErrorCode

// 激励视频广告封装类，使用 LevelPlayRewardedAd API，实现激励视频加载、展示与收益跟踪。
class RewardedAdWrapper : BaseRewardedAd() {
    var rewardedAd: LevelPlayRewardedAd? = null
    var rewardClaimed = false
    var mImpressionData: LevelPlayImpressionData? = null
    var mAuctionId: String? = null

    val mImpressionDataListener: LevelPlayImpressionDataListener = ImpressionDataForwarder(this)

    override val adType: AdType
        get() = AdType.REWARD

    /**
     * Asking the SDK ad has a side effect: a ready ad forces mAdLoadType to LOADED, even if a
     * callback had set another state.
     */
    override fun isReady(): Boolean {
        val ready = rewardedAd?.isAdReady() == true
        if (ready) {
            mAdLoadType = AdLoadState.LOADED
        }
        return ready
    }

    override fun load(adPosition: String, adListener: AdListener2?) {
        this.mAdPosition = adPosition
        this.mAdListener = adListener

        // An empty position stops the load after the listener is stored, with only a log and no
        // callback.
        if (mAdPosition?.isEmpty() == true) {
            Logger2.logE(StringDecryptor.decrypt("", ""))
            return
        }

        // While a load is in flight further calls are ignored and do not restart the timeout.
        if (mAdLoadType == AdLoadState.LOADING) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }

        this.startAdLoadTimeOut()
        this.mAdLoadType = AdLoadState.LOADING
        this.mStartLoadTimeMills = System.currentTimeMillis()

        val activity = EvlaLinSdk2.activityRef.get()
        // The activity is checked before posting to the UI thread, so its absence is reported at
        // once with a duration of 0.
        if (activity == null) {
            this.stopAdLoadTimeOut()
            this.mAdLoadType = AdLoadState.FAILED
            val code = AdErrorCode.fromCode(AdErrorCode.CODE_FILL_FAILED_ACTIVITY_NULL)
            this.mAdListener?.onFillFailed(code.code, code.message, 0)
            return
        }

        ThreadUtils.runOnUIThread { loadRewardedAd(this, adPosition) }
    }

    override fun show() {
        if (this.isReady()) {
            // A ready ad with no live activity is neither shown nor reported as failed.
            val activity = EvlaLinSdk2.activityRef.get() ?: return
            rewardedAd?.showAd(activity)
        } else {
            this.mAdListener?.let {
                val code = AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_NOT_READY)
                it.onShowFailed(this.mAdScene, code)
            }
        }
    }

    override fun destroy() {
        // Rewarded ads don't need explicit destruction
        LevelPlay.removeImpressionDataListener(mImpressionDataListener)
    }

    /**
     * Reloads with the last position and listener; it does nothing if load was never called.
     */
    override fun reLoadAd() {
        mAdPosition?.let { this.load(it, this.mAdListener) }
    }

    companion object {
        @JvmStatic
        private fun loadRewardedAd(rewardedAdWrapper: RewardedAdWrapper, adUnitId: String) {
            LevelPlay.removeImpressionDataListener(rewardedAdWrapper.mImpressionDataListener)
            LevelPlay.addImpressionDataListener(rewardedAdWrapper.mImpressionDataListener)

            // Each load makes a new rewarded ad and replaces the reference; the earlier ad is not
            // destroyed here.
            rewardedAdWrapper.rewardedAd = LevelPlayRewardedAd(adUnitId)
            rewardedAdWrapper.rewardedAd?.setListener(RewardedAdListener(rewardedAdWrapper))
            rewardedAdWrapper.rewardedAd?.loadAd()

            // onLoad is sent as soon as the request starts; fill or failure arrives later through
            // the listener.
            rewardedAdWrapper.mAdListener?.onLoad()
        }
    }
}
