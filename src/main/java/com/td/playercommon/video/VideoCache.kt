package com.td.playercommon.video

import android.content.Context
import android.net.Uri

/**
 * The downloaded ad videos.
 */
object VideoCache {
    /** Whether the whole video of [uri] is stored. */
    fun isCached(context: Context, uri: Uri): Boolean {
        TODO("[12/12]")
    }
}
