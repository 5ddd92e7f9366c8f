/*
 * Wraps a MaxInterstitialAd as a BaseInterstitialAd of type INSERT, following the same load, show
 * and reload flow as the app-open wrapper. The difference is that an activity must be present in
 * EvlaLinSdk2.activityRef before any SDK ad is built. Without one, load cancels the timeout, sets
 * NOT_LOADED and reports a fill failure with zero duration. show passes that activity to the SDK,
 * and callbacks arrive through InsertAdListener.
 */
package ads.max

import ads.AdType
import ads.EvlaLinSdk2
import lorveno.AdListener2
import lorveno.AdLoadState
import lorveno.BaseInterstitialAd
import app.storage.Logger2
import app.storage.ThreadUtils
import com.applovin.mediation.ads.MaxInterstitialAd
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import crypto.StringDecryptor

class MaxInterstitial : BaseInterstitialAd() {

    var ad: MaxInterstitialAd? = null

    override fun isReady(): Boolean {
        return this.ad?.isReady == true
    }

    override val adType: AdType get() {
        return AdType.INSERT
    }

    override fun load(position: String, listener: AdListener2?) {
        mAdPosition = position
        mAdListener = listener

        if (mAdLoadType === AdLoadState.LOADING) {
            Logger2.log(StringDecryptor.decrypt("", ""))
        } else {
            startAdLoadTimeOut()
            mAdLoadType = AdLoadState.LOADING
            mStartLoadTimeMills = System.currentTimeMillis()

            // This check runs after the timeout was armed and LOADING was set, so the failure path
            // must undo both. Otherwise the timeout would still fire and every later load would be
            // ignored as already loading.
            EvlaLinSdk2.activityRef.get() ?: run {
                //未设置activityRef
                stopAdLoadTimeOut()
                mAdLoadType = AdLoadState.NOT_LOADED
                val errorCode: AdErrorCode = AdErrorCode.fromCode(AdErrorCode.CODE_FILL_FAILED_ACTIVITY_NULL)
                // Zero is passed as the elapsed time because no request was made.
                mAdListener?.let { it.onFillFailed(errorCode.code, errorCode.message, 0) }
                return
            }

            // mAdPosition was just set to position, so this is the same ad unit id.
            val adUnitId = mAdPosition
            this.ad?.destroy()
            this.ad = MaxInterstitialAd(adUnitId)
            this.ad?.setListener(InsertAdListener(this))
            ad?.setRevenueListener {
                mAdShowRevenue = it.revenue
                // Interstitial revenue uses 2 as the first argument, with decrypted defaults for
                // missing strings.
                AppLovinProvider.trackAdRevenue(
                    2,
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
                mAdListener?.let { it.onLoad() }
            }
        }
    }

    override fun show() {
        if (this.isReady()) {
            // The activity is read again at show time rather than kept from load.
            ad?.showAd(EvlaLinSdk2.activityRef.get())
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
