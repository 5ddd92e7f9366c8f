/*
 * Relays AppLovin MAX callbacks for one MaxAppOpen into its load state and on to its AdListener2.
 * Every handler except onAdClicked cancels the load timeout, then forwards to mAdListener when one
 * is set. Loading marks LOADED. Load failure, display failure and hiding return to IDLE, which
 * lets MaxAppOpen.load start a new request. Elapsed times count from mStartLoadTimeMills, which
 * load writes as it issues the request.
 */
package ads.max

import lorveno.AdLoadState
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import crypto.StringDecryptor

class AppOpenAdListener(val appOpenAd: MaxAppOpen) : MaxAdListener {

    /****************** MaxAdListener *******************/
    override fun onAdLoaded(ad: MaxAd) {
        appOpenAd.apply {
            stopAdLoadTimeOut()
            mAdLoadType = AdLoadState.LOADED
            val revenue = ad.revenue
            // Stores the reported revenue as is, except when the network name equals a decrypted
            // constant and revenue is exactly 0.0; then 0.1 is stored, so 0.0 from any other
            // network stays 0.0.
            mAdFillRevenue = if (StringDecryptor.decrypt("", "") == ad.networkName && 0.0 == revenue) 0.1 else revenue
        }
        //填充广告回调
        appOpenAd.apply {
            mAdListener?.let {
                // Elapsed fill time is now minus load start in milliseconds: a start at 10000 and
                // a fill at 12500 give 2500 before changeMillToSecond converts it.
                it.onFill(ad.networkName, changeMillToSecond(System.currentTimeMillis() - mStartLoadTimeMills))
            }
        }
    }

    override fun onAdLoadFailed(s: String?, maxError: MaxError) {
        appOpenAd.apply {
            stopAdLoadTimeOut()
            mAdLoadType = AdLoadState.IDLE
        }
        //加载失败回调
        appOpenAd.apply {
            mAdListener?.let {
                it.onFillFailed(
                    maxError.code,
                    maxError.message,
                    changeMillToSecond(System.currentTimeMillis() - mStartLoadTimeMills)
                )
            }
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, maxError: MaxError) {
        appOpenAd.apply {
            stopAdLoadTimeOut()
            mAdLoadType = AdLoadState.IDLE
        }
        //播放失败回调
        appOpenAd.apply {
            mAdListener?.let {
                // The MAX code and message are folded into the message of a show-failed
                // AdErrorCode, between decrypted separators.
                val adErrorCode = AdErrorCode.create(
                    AdErrorCode.CODE_SHOW_FAILED_AD_FAIL,
                    "${StringDecryptor.decrypt("", "")}${maxError.code}${StringDecryptor.decrypt("", "")}${maxError.message}"
                )
                it.onShowFailed(mAdScene, adErrorCode)
            }
        }
    }

    override fun onAdDisplayed(ad: MaxAd) {
        appOpenAd.apply {
            stopAdLoadTimeOut()
        }
        //广告播放回调
        appOpenAd.apply {
            // mAdShowRevenue is whatever the revenue listener installed in MaxAppOpen.load last
            // wrote.
            mAdListener?.let { it.onShow(mAdScene, ad.networkName, mAdShowRevenue) }
        }
    }

    override fun onAdHidden(ad: MaxAd) {
        appOpenAd.apply {
            stopAdLoadTimeOut()
            mAdLoadType = AdLoadState.IDLE
        }
        //广告关闭回调
        appOpenAd.apply {
            mAdListener?.let { it.onClose(mAdScene, true) }
        }
    }

    override fun onAdClicked(ad: MaxAd) {
        //点击广告回调
        appOpenAd.apply {
            mAdListener?.let { it.onClick(mAdScene, ad.networkName, mAdShowRevenue) }
        }
    }
}
