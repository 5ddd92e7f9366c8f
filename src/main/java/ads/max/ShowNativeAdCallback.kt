package ads.max

import android.app.Activity
import com.applovin.mediation.nativeAds.MaxNativeAdView

/** Renders the ready native ad of [ad] into [view] and adds the view to [activity]'s content. */
class ShowNativeAdCallback(
    private val activity: Activity,
    private val ad: NativeAdManager,
    private val view: MaxNativeAdView
) : (Boolean) -> Boolean {

    /** Shows the ad once the previous one is hidden; returns true. */
    override fun invoke(success: Boolean): Boolean {
        TODO("[5/12]")
    }
}
