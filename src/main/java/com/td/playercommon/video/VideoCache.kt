/*
 * Maps each video URI to one fixed file in the td_video directory of the app cache, named by the
 * name-based MD5 UUID of the URI string, so the same URI always yields the same file.
 */
package com.td.playercommon.video

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.UUID

/**
 * The downloaded ad videos.
 */
object VideoCache {
    /** Whether the whole video of [uri] is stored. */
    fun isCached(context: Context, uri: Uri): Boolean {
        return getCachedFile(context, uri).exists()
    }

    /** The file that holds the whole video of [uri] once it is downloaded. */
    fun getCachedFile(context: Context, uri: Uri): File {
        return File(File(context.cacheDir, "td_video"), UUID.nameUUIDFromBytes(uri.toString().toByteArray()).toString())
    }
}
