/*
 * Adds banner placement to BaseAd: a position plus a top/bottom padding that getTopBottomPadding
 * scales to the current window height.
 */
package lorveno

import android.app.Activity
import app.storage.ScreenUtil
import com.evlaLin.mediation.sdk.enums.BannerPosition

abstract class BannerAd : BaseAd() {
    var mBannerTopBottomPadding = 0
    var mBannerPosition = BannerPosition.Bottom

    abstract fun hideBanner()

    /**
     * Multiplies before dividing, in integer math. Example: padding 100 on a 2668-pixel window
     * gives 200.
     */
    fun getTopBottomPadding(activity: Activity): Int {
        val windowHeight = ScreenUtil.getWindowHeight(activity)
        // scales the padding from a 1334-high reference layout
        return windowHeight * mBannerTopBottomPadding / 1334
    }
}
