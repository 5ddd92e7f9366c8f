/*
 * Drives one AppLovin MAX banner view: load replaces any previous view and requests an ad with
 * auto-refresh off, show turns refresh on and attaches the view to the activity's content once
 * ready, and hideBanner detaches and destroys it. View changes are posted to the content view so
 * they run on the UI thread. Revenue arriving before a scene is set waits in lastAd until the view
 * is first attached.
 */
package ads.max

import ads.AdType
import ads.EvlaLinSdk2
import lorveno.AdListener2
import lorveno.AdLoadState
import lorveno.BannerAd
import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import app.storage.Logger2
import app.storage.ThreadUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.BannerPosition
import crypto.StringDecryptor

class MaxBanner : BannerAd() {

    var adView: MaxAdView?=null
    var loaded=false
    var lastAd:MaxAd?=null

    override fun load(adPosition: String, listener: AdListener2?) {
        mAdPosition=adPosition
        mAdListener=listener
        val loading=AdLoadState.LOADING
        // A second load while one is in flight only logs and returns; the new position and
        // listener are still kept for it.
        if(mAdLoadType==loading){
            Logger2.log(StringDecryptor.decrypt("",""))
            return
        }
        startAdLoadTimeOut()
        mAdLoadType=loading
        mStartLoadTimeMills=System.currentTimeMillis()
        (adView?.parent as? ViewGroup)?.removeView(adView)
        adView?.destroy()
        adView=MaxAdView(mAdPosition)
        adView?.setListener(BannerListener(this,listener))
        adView?.setRevenueListener { maxAd ->
            trackRevenue(this,maxAd)
        }
        // loadBanner runs on the UI thread; the onLoad it sends fires when the request is made,
        // not when an ad fills.
        ThreadUtils.runOnUIThread {
            loadBanner(this,listener)
        }
    }

    override fun reLoadAd() {
        mAdPosition?.run {
            load(this,mAdListener)
        }
    }

    override fun show() {
        if(TextUtils.isEmpty(mAdScene)){
            return
        }

        // Refresh is switched on before the readiness check, so it stays on even when the show
        // fails.
        setAutoRefresh(true)
        val activity= EvlaLinSdk2.activityRef.get()
        if(activity==null||!isReady()){
            mAdListener?.onShowFailed(mAdScene,AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_NOT_READY))
            return
        }
        val adContainerView:ViewGroup? = activity.findViewById(android.R.id.content)
        adContainerView?.post {
            addBannerView(activity,this,adContainerView)
        }

    }

    override fun hideBanner() {
        setAutoRefresh(false)
        val activity= EvlaLinSdk2.activityRef.get() ?: return
        val adContainerView: ViewGroup? = activity.findViewById(android.R.id.content)
        adContainerView?.post {
            removeAdViews(adContainerView,this)
        }
    }

    override fun isReady(): Boolean {
        // Besides answering, a ready banner moves the load state to LOADED as a side effect.
        val ready=adView!=null&&loaded
        if(ready){
            mAdLoadType= AdLoadState.LOADED
        }
        return ready
    }

    override val adType: AdType get() {
        return AdType.BANNER
    }

    override fun destroy() {
        adView?.destroy()
        adView=null
        loaded=false
    }

    fun setAutoRefresh(isAutoRefresh:Boolean){
        if(isAutoRefresh){
            adView?.setExtraParameter(StringDecryptor.decrypt("",""),StringDecryptor.decrypt("",""))
            adView?.startAutoRefresh()
        }else{
            adView?.setExtraParameter(StringDecryptor.decrypt("",""),StringDecryptor.decrypt("",""))
            adView?.stopAutoRefresh()
        }
    }
    companion object{
         fun removeAdViews(adContainerView:ViewGroup,ad:MaxBanner){
            // Children are copied to a list first because removing a view shifts the live child
            // indices.
            for (child in adContainerView.children.toList()) {
                if (child is MaxAdView) {
                    // Only a visible banner view is removed; each removal destroys the current
                    // view, resets the state to IDLE and reports onClose with false.
                    if (child.isShown) {
                        adContainerView.removeView(child)
                        ad.adView?.destroy()
                        ad.loaded=false
                        ad.mAdLoadType=AdLoadState.IDLE
                        ad.adView=null
                        ad.mAdListener?.onClose(ad.mAdScene,false)
                    }
                }
            }
        }
          fun trackRevenue(ad:MaxBanner,applovinAdInfo:com.applovin.mediation.MaxAd){
            ad.mAdShowRevenue=applovinAdInfo.revenue
            ad.lastAd=applovinAdInfo
            ad.mAdShowRevenue=applovinAdInfo.revenue
            // With a scene set, revenue is tracked at once and lastAd cleared; without one it
            // stays for addBannerView to report as onShow on first attach.
            if (!TextUtils.isEmpty(ad.mAdScene)){
                AppLovinProvider.trackAdRevenue(
                    3,
                    applovinAdInfo.networkName?: StringDecryptor.decrypt("",""),applovinAdInfo.revenue,applovinAdInfo.adUnitId?:
                    StringDecryptor.decrypt("",""),applovinAdInfo.placement?:
                    StringDecryptor.decrypt("",""),applovinAdInfo.format.label)
                AppLovinProvider.trackAC3(applovinAdInfo)
                ad.lastAd=null
            }
        }

        fun loadBanner(ad:MaxBanner,listener: AdListener2?){
            // Auto-refresh is stopped before loading so the banner does not cycle until show turns
            // it back on.
            ad.setAutoRefresh(false)
            ad.adView?.loadAd()
            listener?.onLoad()
        }

        fun addBannerView(activity:Activity,ad:MaxBanner,adContainerView: ViewGroup){

            // Layout is full width by 50 dp, with the padding from getTopBottomPadding as bottom
            // margin for Bottom and top margin for any other position.
            val height = AppLovinSdkUtils.dpToPx(activity, 50);
            val param= FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height)
            val bottomMargin=ad.getTopBottomPadding(activity)
            if(BannerPosition.Bottom==ad.mBannerPosition){
                param.bottomMargin=bottomMargin
                param.gravity=Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }else{
                param.topMargin=bottomMargin
                param.gravity=Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
            ad.adView?.layoutParams=param
            // The view is added only when unattached and not shown; with adView null the
            // comparison with false fails, so nothing is added.
            if(ad.adView?.parent==null&&ad.adView?.isShown==false){
                ad.adView?.apply {
                    adContainerView.addView(this)
                }
                val lastAd=ad.lastAd
                if(lastAd!=null){
                    ad.mAdListener?.onShow(ad.mAdScene,lastAd.networkName,lastAd.revenue)
                    AppLovinProvider.trackAdRevenue(
                        3,
                        lastAd.networkName?: StringDecryptor.decrypt("",""),lastAd.revenue,lastAd.adUnitId?:
                        StringDecryptor.decrypt("",""),lastAd.placement?:
                        StringDecryptor.decrypt("",""),lastAd.format.label)
                    AppLovinProvider.trackAC3(lastAd)
                    ad.lastAd=null
                }
            }
        }

    }
}
