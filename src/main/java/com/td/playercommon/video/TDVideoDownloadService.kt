/*
 * Downloads a video over a shared OkHttpClient into the file VideoCache assigns to its URI and
 * reports the outcome through DownloadCallback. download resolves the target file, builds the
 * request and enqueues it. The response is handled on an OkHttp dispatcher thread, so both
 * callbacks run off the caller's thread. save writes the body to a temporary file beside the
 * target and renames it over the target.
 */
package com.td.playercommon.video

import android.content.Context
import android.net.Uri
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Downloads ad videos into [VideoCache].
 */
object TDVideoDownloadService {
    /**
     * One client serves every download, so all downloads share its connection pool and dispatcher.
     */
    private val mClient = OkHttpClient()

    /**
     * The end of a download.
     */
    interface DownloadCallback {
        fun onDownloadFailed(videoUrl: String?)
        fun onDownloadSuccess()
    }

    /** Downloads the video of [uri] and tells [callback] once. */
    fun download(context: Context, uri: Uri, callback: DownloadCallback) {
        val file = VideoCache.getCachedFile(context, uri)
        // Request.Builder.url throws IllegalArgumentException for a URL that is not http or https,
        // so such a URI fails at once, on the caller's thread, before any network call.
        val request = try {
            Request.Builder().url(uri.toString()).build()
        } catch (e: IllegalArgumentException) {
            callback.onDownloadFailed(uri.toString())
            return
        }
        mClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onDownloadFailed(uri.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response whether or not saving succeeds, and a non-2xx status
                // short-circuits the && so nothing is written.
                val saved = response.use { it.isSuccessful && save(it.body!!.byteStream(), file) }
                if (saved) {
                    callback.onDownloadSuccess()
                } else {
                    callback.onDownloadFailed(uri.toString())
                }
            }
        })
    }

    /** Writes [input] to a temporary file and renames it to [file], so [file] is only ever whole. */
    private fun save(input: InputStream, file: File): Boolean {
        var temp: File? = null
        return try {
            file.parentFile?.mkdirs()
            // Creating the temporary file in the target's own directory keeps renameTo within one
            // file system.
            temp = File.createTempFile(file.name, ".tmp", file.parentFile)
            temp.outputStream().use { input.copyTo(it) }
            temp.renameTo(file)
        } catch (e: IOException) {
            false
        } finally {
            // After a successful rename the temporary file no longer exists, so this removes only
            // what a failed copy or rename left behind.
            temp?.delete()
        }
    }
}
