/*
 * Converts between dp and pixels, reads the orientation and window size, and classifies a window
 * by its aspect ratio. isShortDevice builds on getWindowWidth, getWindowHeight and isPortraitMode,
 * and logs the measured values before returning its result.
 */
package app.storage

import crypto.StringDecryptor
import ads.LogUtil2
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build

object ScreenUtil {
    fun dp2px(dpValue: Int, context: Context): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive results to nearest: at density 2.75, 10 dp
        // gives 27.5 + 0.5, which is 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun px2dp(pxValue: Int, context: Context): Int {
        val scale = context.resources.displayMetrics.density
        // Same rounding in reverse: 28 px at density 2.75 is about 10.18, plus 0.5, truncated to
        // 10 dp.
        return (pxValue / scale + 0.5f).toInt()
    }

    fun isLandscapeMode(activity: Activity): Boolean {
        return activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun isPortraitMode(activity: Activity): Boolean {
        return activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    fun getWindowWidth(activity: Activity): Int {
        // On API 30 and later the size comes from the current window metrics bounds; older
        // versions use the default display's size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return activity.windowManager.currentWindowMetrics.bounds.width()
        } else {
            val display = activity.windowManager.defaultDisplay
            return display.width
        }
    }

    fun getWindowHeight(activity: Activity): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return activity.windowManager.currentWindowMetrics.bounds.height()
        } else {
            val display = activity.windowManager.defaultDisplay
            return display.height
        }
    }
    /**
     * A missing activity or a zero dimension counts as short. Otherwise the window is short when
     * width divided by height exceeds 0.5622: 1080x1920 gives 0.5625 and returns true, while
     * 1080x2400 gives 0.45 and returns false. Any landscape window has a ratio above 1, so it
     * always counts as short.
     */
    fun isShortDevice(activity: Activity?): Boolean {
        if (activity == null) return true
        val width: Int = getWindowWidth(activity)
        val height: Int = getWindowHeight(activity)
        if (width == 0 || height == 0) return true
        val currentAspectRatio = width.toFloat() / height.toFloat()

        if (currentAspectRatio > 0.5622) {
            LogUtil2.appendAndLog(
                "", "",
                StringBuilder().append(StringDecryptor.decrypt("","")).append(isPortraitMode(activity)).append(StringDecryptor.decrypt("","")).append(width)
                    .append(StringDecryptor.decrypt("","")).append(height)
                    .append(StringDecryptor.decrypt("","")).append(currentAspectRatio)
            )
            return true
        } else {
            LogUtil2.appendAndLog(
                "", "",
                StringBuilder().append(StringDecryptor.decrypt("","")).append(isPortraitMode(activity)).append(StringDecryptor.decrypt("","")).append(width)
                    .append(StringDecryptor.decrypt("","")).append(height)
                    .append(StringDecryptor.decrypt("","")).append(currentAspectRatio)
            )
            return false
        }
    }
}
