/*
 * Loads and shows one AppLovin MAX native ad, loading again 30 seconds after each paid impression.
 * Each load makes a new loader whose revenue callback reports the show and starts a PausableTimer,
 * which pauses while the app is in the background. show first clears any visible native view
 * through hideNative, then ShowNativeAdCallback renders readyAd into a view and attaches it.
 */
package ads.max

import lorveno.AdListener2
import lorveno.AdLoadState
import lorveno.BaseNativeAd
import ads.AdType
import ads.EvlaLinSdk2
import app.storage.PausableTimer
import app.storage.Logger2
import crypto.StringDecryptor.decrypt

import android.text.TextUtils
import android.view.ViewGroup

import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.evlaLin.mediation.R
import com.evlaLin.mediation.sdk.enums.AdErrorCode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MaxNative : BaseNativeAd(), DefaultLifecycleObserver {
    /**
     * readyAd holds the loaded ad that show will render; currentAd holds the one on screen, which
     * destroy frees.
     */
    var readyAd: MaxAd? = null
    var currentAd: MaxAd? = null
    var nativeAdLoader: MaxNativeAdLoader? = null
    var adView: MaxNativeAdView? = null
    var refreshTimer: PausableTimer? = null
    var reloadPending = false

    init {
        // Registration runs on the main dispatcher because lifecycle observers must be added on
        // the main thread.
        CoroutineScope(Dispatchers.Main).launch { observeProcessLifecycle(this@MaxNative) }
    }

    override fun load(adPosition: String, listener: AdListener2?) {
        mAdPosition = adPosition
        mAdListener = listener
        if (mAdLoadType == AdLoadState.LOADING) {
            Logger2.log(decrypt("", ""))
            return
        }
        // Any pending refresh is cancelled so a manual load does not trigger a second reload.
        refreshTimer?.stop()
        refreshTimer = null
        startAdLoadTimeOut()
        mAdLoadType = AdLoadState.LOADING
        mStartLoadTimeMills = System.currentTimeMillis()
        nativeAdLoader = MaxNativeAdLoader(adPosition)
        // The revenue callback doubles as the impression signal: it reports onShow, tracks revenue
        // and arms the refresh timer.
        nativeAdLoader?.setRevenueListener { ad ->
            listener?.onShow(mAdScene, ad.networkName, ad.revenue)
            mAdShowRevenue = ad.revenue

            AppLovinProvider.trackAdRevenue(
                5,
                ad.networkName ?: decrypt("", ""),
                ad.revenue,
                ad.adUnitId ?: decrypt("", ""),
                ad.placement ?: decrypt("", ""),
                ad.format.label
            )

            AppLovinProvider.trackAC3(ad)
            startTimeout()
        }
        nativeAdLoader?.setNativeAdListener(NativeAdListener(this, listener))
        nativeAdLoader?.loadAd()

        listener?.onLoad()
    }

    fun startTimeout() {
        Logger2.log(decrypt("", "") + 30000)
        refreshTimer?.stop()

        refreshTimer = null
        // The timer waits 30000 ms; at expiry with no scene set it only logs, so the ad is not
        // reloaded.
        refreshTimer = PausableTimer(30000) {
            if (!TextUtils.isEmpty(mAdScene)) {
                Logger2.log(decrypt("", ""))
                reloadPending = true
                reLoadAd()
            } else {
                Logger2.log(decrypt("", ""))
            }
        }
        refreshTimer?.start()
    }

    override fun reLoadAd() {
        mAdPosition?.let {
            load(it, mAdListener)
        }
    }

    override fun isReady(): Boolean {
        // Ready means a held ad whose native ad is present and not expired; an expired one stays
        // held until setAdExpiration frees it.
        readyAd?.let { ad ->
            ad.nativeAd?.let {
                if (!it.isExpired) {
                    return true
                }
            }
        }
        return false
    }

    override fun setAdExpiration() {
        nativeAdLoader?.destroy(readyAd)
        readyAd = null
    }


    override fun show() {
        if (TextUtils.isEmpty(mAdScene)) {
            return
        }


        val activity = EvlaLinSdk2.activityRef.get()
        if (isReady() && activity != null) {
            //有缓存的结果
            var nativeAdView = adView

            // A cached adView is reused; otherwise a view is built from the custom layout with the
            // application context.
            if (nativeAdView == null) {
                Logger2.log(decrypt("", ""))
                val builder: MaxNativeAdViewBinder =
                    MaxNativeAdViewBinder.Builder(R.layout.wsdk_native_custom_ad_view)
                        .setTitleTextViewId(R.id.title_text_view)
                        .setBodyTextViewId(R.id.body_text_view)
                        .setAdvertiserTextViewId(R.id.advertiser_text_view)
                        .setIconImageViewId(R.id.icon_image_view)
                        .setMediaContentViewGroupId(R.id.media_view_container)
                        .setOptionsContentViewGroupId(R.id.options_view)
                        .setStarRatingContentViewGroupId(R.id.star_rating_view)
                        .setCallToActionButtonId(R.id.cta_button)
                        .build()
                nativeAdView = MaxNativeAdView(
                    builder,
                    EvlaLinSdk2.mApplication
                )
            } else {
                Logger2.log(decrypt("", ""))
            }

            // Passing false hides any shown native view without an onClose; the callback then
            // renders the new one.
            hideNative(false, ShowNativeAdCallback(activity, this, nativeAdView!!))
        } else {
            mAdListener?.onShowFailed(mAdScene, AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_NOT_READY))
        }
    }


    override fun onStart(owner: LifecycleOwner) {
        refreshTimer?.start()
        Logger2.log(decrypt("", ""))
    }

    override fun onStop(owner: LifecycleOwner) {
        refreshTimer?.pause()
        Logger2.log(decrypt("", ""))
    }

    /**
     * Frees only the shown ad; readyAd is kept so a later show can still use it.
     */
    override fun destroy() {
        refreshTimer?.stop()
        refreshTimer = null
        currentAd?.let {
            nativeAdLoader?.destroy(it)
            currentAd = null
        }
    }


    override val adType: AdType
        get() = AdType.NATIVE

    override fun hideNative(
        isSetListener: Boolean,
        callback: ((isSuccess: Boolean) -> Boolean)?
    ) {
        val activity = EvlaLinSdk2.activityRef.get()
        activity?.findViewById<ViewGroup>(android.R.id.content)?.let { root ->
            root.post {
                root.children.toList().forEach { child ->
                    if (child is MaxNativeAdView) {
                        // Each removed visible view destroys the shown ad, stops the refresh timer
                        // and resets the state to NONE.
                        if (child.isShown) {
                            root.removeView(child)
                            destroy()
                            mAdLoadType = AdLoadState.NONE
                            if (isSetListener) {
                                mAdListener?.onClose(mAdScene, false)
                            }
                        }

                    }
                }
                // The callback always gets true after the pass, even when nothing was removed;
                // without an activity or content view it is never called.
                callback?.invoke(true)
            }
        }
    }
}
