/*
 * Starts a view intent for a URL string and reports whether any activity took it, so a caller can
 * try another URL when this returns false.
 */
package com.td.common.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens an ad's landing URL in the app that handles it.
 */
object UrlOpener {
    /**
     * Opens [url] in a new task.
     * @return true when an activity was started
     */
    fun open(context: Context, url: String): Boolean {
        // An empty URL never reaches Uri.parse and counts as not opened.
        if (url.isEmpty()) {
            return false
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // This flag is needed when the context is not an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            LogUtil.w("no activity opens $url")
            false
        }
    }
}
