/*
 * Runs after hideNative has cleared the screen and moves MaxNative's ready ad onto it.
 */
package ads.max

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.storage.ScreenUtil
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.evlaLin.mediation.sdk.enums.NativePosition

/** Renders the ready native ad of [ad] into [view] and adds the view to [activity]'s content. */
class ShowNativeAdCallback(
    private val activity: Activity,
    private val ad: MaxNative,
    private val view: MaxNativeAdView
) : (Boolean) -> Boolean {

    /** Shows the ad once the previous one is hidden; returns true. */
    override fun invoke(success: Boolean): Boolean {
        // Without a content view it returns false and leaves readyAd in place.
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content) ?: return false
        ad.nativeAdLoader?.render(view, ad.readyAd)
        val windowWidth = ScreenUtil.getWindowWidth(activity)
        val margin = ad.getTopBottomPadding(activity)
        // Width is the window minus mNativeLeftRightPadding in 750ths of it, in integer
        // arithmetic: 1080 px with padding 60 gives 1080 - 86 = 994.
        val params = FrameLayout.LayoutParams(
            windowWidth - windowWidth * ad.mNativeLeftRightPadding / 750,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        if (NativePosition.Bottom == ad.mNativePosition) {
            params.bottomMargin = margin
            params.gravity = Gravity.BOTTOM or Gravity.CENTER
        } else {
            params.topMargin = margin
            params.gravity = Gravity.TOP or Gravity.CENTER
        }
        view.layoutParams = params
        contentView.addView(view)
        // The ad moves to currentAd for destroy to free, isReady turns false until the next fill,
        // and clearing adView makes the next show build a new view.
        ad.currentAd = ad.readyAd
        ad.readyAd = null
        ad.adView = null
        return true
    }
}
