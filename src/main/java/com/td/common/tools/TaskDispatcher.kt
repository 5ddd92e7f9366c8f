/*
 * dispatch always calls back at once, on the calling thread, with no error and isSDKError false,
 * so every ad is handed out.
 */
package com.td.common.tools

import android.content.Context
import com.td.core.TDError

/**
 * Last step before a loaded ad is handed out.
 */
object TaskDispatcher {
    /**
     * Calls [callback] with the error that stops the hand-out (null: hand it out) and whether the
     * error lies with the SDK, so the stored ad is kept.
     */
    fun dispatch(context: Context, callback: (error: TDError?, isSDKError: Boolean) -> Unit) {
        callback(null, false)
    }
}
