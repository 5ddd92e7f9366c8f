/*
 * Base for native ads that adds expiration and hide hooks, a position and padding settings,
 * scaling vertical padding to the window height.
 */
package lorveno

import android.app.Activity
import app.storage.ScreenUtil
import com.evlaLin.mediation.sdk.enums.NativePosition

abstract class BaseNativeAd:BaseAd() {
    abstract fun setAdExpiration()
    abstract fun hideNative(isResume:Boolean,listener: ((Boolean) -> Boolean)?)
    var mNativePosition= NativePosition.Bottom
    var mNativeLeftRightPadding:Int=0
    var mNativeTopBottomPadding:Int=0

    // Scales the configured padding against a reference height of 1334.
    fun getTopBottomPadding(activity: Activity):Int{
        val height=ScreenUtil.getWindowHeight(activity)
        // With height 2668 and padding 20, this gives 2668*20/1334 = 40; integer division
        // truncates.
        return height*mNativeTopBottomPadding/1334
    }
}
