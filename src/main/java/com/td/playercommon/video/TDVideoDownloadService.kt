package com.td.playercommon.video

import android.content.Context
import android.net.Uri

/**
 * Downloads ad videos into [VideoCache].
 */
object TDVideoDownloadService {
    /**
     * The end of a download.
     */
    interface DownloadCallback {
        fun onDownloadFailed(videoUrl: String?)
        fun onDownloadSuccess()
    }

    /** Downloads the video of [uri] and tells [callback] once. */
    fun download(context: Context, uri: Uri, callback: DownloadCallback) {
        TODO("[12/12]")
    }
}
