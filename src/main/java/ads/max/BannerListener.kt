/*
 * Bridges AppLovin MAX banner view callbacks to a MaxBanner and an optional AdListener2. A
 * successful load marks the banner LOADED, records the fill revenue, resets the load clock and
 * shows the banner. A failed load or a hide returns the banner to IDLE. Display, click and close
 * events are forwarded with the banner's scene and show revenue.
 */
package ads.max

import lorveno.AdListener2
import lorveno.AdLoadState
import android.text.TextUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import crypto.StringDecryptor

class BannerListener(private val banner: MaxBanner, private val listener:AdListener2?) :
    MaxAdViewAdListener {

    override fun onAdExpanded(ad: MaxAd) {
    }

    override fun onAdCollapsed(ad: MaxAd) {
    }

    /**
     * The load timeout is stopped before the state changes so it cannot fire after a fill;
     * mStartLoadTimeMills is reset here and on failure.
     */
    override fun onAdLoaded(ad: MaxAd) {
        banner.loaded=true
        banner.stopAdLoadTimeOut()
        banner.mAdLoadType=AdLoadState.LOADED
        var revenue = ad.revenue
        // A zero revenue from this network is reported as a minimal fill revenue.
        if (StringDecryptor.decrypt("","") == ad.networkName && 0.0 == revenue) {
            revenue = 0.1
        }
        banner.mAdFillRevenue=revenue
        listener?.onFill(ad.networkName,0)
        banner.mStartLoadTimeMills=System.currentTimeMillis()
        banner.show()
    }

    override fun onAdDisplayed(ad: MaxAd) {
        // A display is reported only when a scene has been set on the banner.
        if(!TextUtils.isEmpty(banner.mAdScene)){
            listener?.onShow(banner.mAdScene,ad.networkName,banner.mAdShowRevenue)
        }
    }

    override fun onAdHidden(ad: MaxAd) {
        banner.loaded=false
        banner.mAdLoadType=AdLoadState.IDLE
        listener?.onClose(banner.mAdScene,false)
    }

    override fun onAdClicked(ad: MaxAd) {
        listener?.onClick(banner.mAdScene,ad.networkName,banner.mAdShowRevenue)
    }

    override fun onAdLoadFailed(adUnitId: String?, e: MaxError) {
        banner.loaded=false
        banner.stopAdLoadTimeOut()
        banner.mAdLoadType=AdLoadState.IDLE
        listener?.onFillFailed(e.code,e.message,0)
        banner.mStartLoadTimeMills=System.currentTimeMillis()
    }

    override fun onAdDisplayFailed(ad: MaxAd, e: MaxError) {
        // Uses banner.mAdListener rather than the constructor listener, appending the MAX error
        // code and message to the failure text.
        banner.mAdListener?.onShowFailed(banner.mAdScene,AdErrorCode.create(AdErrorCode.CODE_SHOW_FAILED_AD_FAIL,StringDecryptor.decrypt(
            "","") + e.code + StringDecryptor.decrypt("","") + e.message + ""))
    }
}
