/*
 * Loads one LevelPlay banner view per instance and places it at the top or bottom of the current
 * activity's content view. load starts a timeout, marks the state LOADING and builds the view on
 * the UI thread. show checks isReady and posts attachBannerView to the content view. hideBanner
 * posts removeBannerViews, which destroys the ad, resets its state and reports a close. The
 * activity comes from EvlaLinSdk2.activityRef, and no view is built or shown when that reference
 * is empty.
 */
package ads.levelplay

import crypto.StringDecryptor
import ads.AdType
import ads.EvlaLinSdk2
import lorveno.AdListener2
import lorveno.AdLoadState
import lorveno.BannerAd
import app.storage.Logger2
import app.storage.ThreadUtils

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.children

import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.BannerPosition

/**
 * LevelPlay Banner Ad
 */
class LevelPlayBannerAd : BannerAd() {

    companion object {
        private fun removeBannerViews(contentView: ViewGroup, loadedAd: LevelPlayBannerAd) {
            // toList copies the children first, so removing views inside the loop does not disturb
            // the iteration.
            contentView.children.toList().forEach {
                // Only a LevelPlayBannerAdView that is shown gets removed. Each one found destroys
                // this ad and reports onClose with false.
                if (it is LevelPlayBannerAdView && it.isShown) {
                    contentView.removeView(it)
                    loadedAd.destroy()
                    loadedAd.loaded = false
                    loadedAd.mAdLoadType = AdLoadState.IDLE
                    loadedAd.bannerView = null

                    loadedAd.mAdListener?.let { listener ->
                        listener.onClose(loadedAd.mAdScene, false)
                    }
                }
            }
        }

        private fun createBannerView(
            loadedAd: LevelPlayBannerAd,
            currentActivity: Activity,
            adPosition: String,
            adListener: AdListener2?
        ) {
            // Any earlier view is destroyed before its reference is replaced, so repeated loads do
            // not leave old views alive.
            loadedAd.bannerView?.destroy()

            // Removing before adding keeps the impression listener registered only once, even when
            // load runs again.
            LevelPlay.removeImpressionDataListener(loadedAd.impressionListener)
            LevelPlay.addImpressionDataListener(loadedAd.impressionListener)

            val config = LevelPlayBannerAdView.Config.Builder()
                .setAdSize(LevelPlayAdSize.BANNER)
                .build()
            val bannerView = LevelPlayBannerAdView(currentActivity, adPosition, config)
            loadedAd.bannerView = bannerView
            bannerView.setBannerListener(BannerAdListener(loadedAd, adListener))
            bannerView.loadAd()

            // onLoad fires right after loadAd is called, not when a fill arrives.
            adListener?.let { it.onLoad() }
        }

        private fun attachBannerView(loadedAd: LevelPlayBannerAd, currentActivity: Activity, contentView: ViewGroup) {
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // The same padding becomes the bottom margin for BannerPosition.Bottom and the top
            // margin for every other position.
            val isTopOrBottom = loadedAd.getTopBottomPadding(currentActivity)
            if (BannerPosition.Bottom == loadedAd.mBannerPosition) {
                layoutParams.bottomMargin = isTopOrBottom
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            } else {
                layoutParams.topMargin = isTopOrBottom
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            }

            loadedAd.bannerView?.layoutParams = layoutParams
            loadedAd.bannerView?.visibility = View.VISIBLE

            // The view is added only when it exists, has no parent and is not shown. A null
            // bannerView fails the isShown == false test, so it goes to the log branch.
            if (loadedAd.bannerView?.parent == null
                && loadedAd.bannerView?.isShown == false
            ) {
                contentView.addView(loadedAd.bannerView)
            } else {
                Logger2.log(StringDecryptor.decrypt("", ""))
            }
        }

    }

    private val impressionListener = AuctionImpressionListener(this)

    fun getMImpressionDataListener(): LevelPlayImpressionDataListener {
        return impressionListener
    }

    var loaded: Boolean = false
    var mAuctionId: String? = null
    var mImpressionData: LevelPlayImpressionData? = null

    override val adType: AdType = AdType.BANNER

    var bannerView: LevelPlayBannerAdView? = null

    /**
     * This unregisters the impression listener and drops the view, so isReady returns false until
     * a new view is loaded.
     */
    override fun destroy() {
        LevelPlay.removeImpressionDataListener(impressionListener)
        bannerView?.destroy()
        bannerView = null
        loaded = false
    }

    override fun hideBanner() {
        val currentActivity = EvlaLinSdk2.activityRef.get() as Activity?
        currentActivity?.let {
            val contentView: ViewGroup? = it.findViewById(android.R.id.content)
            contentView?.post {
                removeBannerViews(contentView, this)
            }
        }
    }

    override fun isReady(): Boolean {
        // Checking readiness also sets mAdLoadType to LOADED when both the view and the loaded
        // flag are present.
        val isReady = bannerView != null && loaded
        if (isReady) {
            mAdLoadType = AdLoadState.LOADED
        }
        return isReady
    }

    override fun load(adPosition: String, adListener: AdListener2?) {
        this.mAdPosition = adPosition
        this.mAdListener = adListener
        // An empty position is rejected only after the position and the listener have been stored.
        if (this.mAdPosition?.isEmpty() == true) {
            Logger2.logE(StringDecryptor.decrypt("", ""))
            return
        }

        // No new view is started while a load is already in progress.
        if (mAdLoadType == AdLoadState.LOADING) {
            Logger2.log(StringDecryptor.decrypt("", "")
            )
            return
        }

        startAdLoadTimeOut()
        mAdLoadType = AdLoadState.LOADING
        mStartLoadTimeMills = System.currentTimeMillis()
        val currentActivity = EvlaLinSdk2.activityRef.get() as Activity?
        currentActivity?.let { activity ->
            ThreadUtils.runOnUIThread {
                createBannerView(this, activity, adPosition, adListener)
            }
        }
    }

    override fun reLoadAd() {
        // This reloads with the stored position and listener, and does nothing when no position is
        // stored.
        this.mAdPosition?.let {
            load(it, this.mAdListener)
        }
    }

    override fun show() {
        val adScene = mAdScene
        // An empty scene returns silently, without any failure callback.
        if (TextUtils.isEmpty(adScene)) {
            return
        }

        val currentActivity = EvlaLinSdk2.activityRef.get() as Activity?
        if (currentActivity == null || !isReady()) {
            // A missing activity or an ad that is not ready reports onShowFailed with the
            // not-ready code instead of attaching the view.
            mAdListener?.let {
                val code = AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_NOT_READY)
                it.onShowFailed(mAdScene, code)
            }
            return
        }

        currentActivity.let {
            val contentView: ViewGroup? = it.findViewById(android.R.id.content)
            // Posting to the content view runs the layout change on the UI thread after its
            // pending work.
            contentView?.post { attachBannerView(this, currentActivity, contentView) }
        }
    }
}
