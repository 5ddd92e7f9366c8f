/*
 * Wraps a MaxAppOpenAd as a BaseAppOpenAd of type SPLASH. load keeps the position and listener,
 * ignores the request while one is in flight, and otherwise arms the timeout, marks LOADING and
 * builds a fresh SDK ad. That ad uses the position as its ad unit id and is wired to
 * AppOpenAdListener and a revenue listener. show plays only when the SDK reports ready. reLoadAd
 * reruns load with the stored position and listener.
 */
package ads.max

import ads.AdType
import lorveno.AdListener2
import lorveno.AdLoadState
import lorveno.BaseAppOpenAd
import app.storage.Logger2
import app.storage.ThreadUtils
import com.applovin.mediation.ads.MaxAppOpenAd
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import crypto.StringDecryptor

class MaxAppOpen : BaseAppOpenAd() {

    var ad: MaxAppOpenAd? = null

    override fun isReady(): Boolean {
        return this.ad?.isReady == true
    }

    override val adType: AdType get() {
        return AdType.SPLASH
    }

    override fun load(position: String, listener: AdListener2?) {
        // Position and listener are stored even when the load is skipped below, so later callbacks
        // reach the newest listener.
        mAdPosition = position
        mAdListener = listener

        if (mAdLoadType === AdLoadState.LOADING) {
            Logger2.log(StringDecryptor.decrypt("", ""))
        } else {
            startAdLoadTimeOut()
            mAdLoadType = AdLoadState.LOADING
            mStartLoadTimeMills = System.currentTimeMillis()

            val adUnitId = position
            // The previous SDK instance is destroyed before being replaced, so only one remains
            // attached to this wrapper.
            this.ad?.destroy()
            this.ad = MaxAppOpenAd(adUnitId)
            this.ad?.setListener(AppOpenAdListener(this))
            // App-open revenue is reported with 4 as the first argument, where the interstitial
            // passes 2. Missing strings fall back to decrypted defaults.
            ad?.setRevenueListener {
                mAdShowRevenue = it.revenue
                AppLovinProvider.trackAdRevenue(
                    4,
                    it.networkName ?: StringDecryptor.decrypt("", ""),
                    it.revenue,
                    it.adUnitId ?: StringDecryptor.decrypt("", ""),
                    it.placement ?: StringDecryptor.decrypt("", ""),
                    it.format.label
                )
                AppLovinProvider.trackAC3(it)
            }
            ThreadUtils.runOnUIThread {
                ad?.loadAd()
                // onLoad fires as soon as loadAd is requested, not when the ad fills.
                mAdListener?.let { it.onLoad() }
            }
        }
    }

    override fun show() {
        if (this.isReady()) {
            ad?.showAd()
        } else {
            mAdListener?.let {
                val errorCode = AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_NOT_READY)
                it.onShowFailed(mAdScene, errorCode)
            }
        }
    }

    override fun reLoadAd() {
        this.mAdPosition?.let {
            load(it, mAdListener)
        }
    }

    override fun destroy() {
        this.ad?.destroy()
        this.ad = null
    }
}
