/*
 * Sends GET requests and form POST requests through one OkHttp client and maps every outcome to
 * one of the three ResponseCallback methods. Each outcome is tagged with a per-request number.
 * Answers arrive on OkHttp's threads; an unparseable URL is reported at once on the caller's
 * thread.
 */
package com.td.core.http

import com.td.common.nohttp.rest.Response
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

/**
 * The SDK's HTTP client; every request runs on OkHttp's threads and answers a [ResponseCallback].
 */
object HttpClient {
    private val mClient = OkHttpClient()
    private val mNextWhat = AtomicInteger()

    /** Posts [params] as a form to [url]. */
    fun post(url: String, params: RequestParams, callback: ResponseCallback) {
        val form = FormBody.Builder()
        // Null values are dropped and every other value is sent as its toString, so 3 becomes "3".
        for ((key, value) in params.mParams) {
            if (value != null) {
                form.add(key, value.toString())
            }
        }
        send(url, callback) { it.post(form.build()) }
    }

    /** Gets [url]. */
    fun get(url: String, callback: ResponseCallback) {
        send(url, callback) { it }
    }

    private fun send(url: String, callback: ResponseCallback, method: (Request.Builder) -> Request.Builder) {
        // Numbers start at 1 and rise across all requests, so a caller can tell its answers apart.
        val what = mNextWhat.incrementAndGet()
        val request = try {
            method(Request.Builder().url(url)).build()
        } catch (e: IllegalArgumentException) {
            // An invalid URL makes url() throw; this is reported as status 0 and nothing is sent.
            callback.onRequestFailed(what, codeResponse(0))
            return
        }
        mClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onRequestFailed(what, codeResponse(0))
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                val body = try {
                    // use closes the response even if reading the body fails; a missing body
                    // becomes an empty string.
                    response.use { it.body?.string().orEmpty() }
                } catch (e: IOException) {
                    callback.onRequestFailed(what, codeResponse(0))
                    return
                }
                // Only exactly 200 counts as success. For example, 204 goes to onCodeError with
                // code 204.
                if (response.code == 200) {
                    callback.onRequestSucceed(what, body)
                } else {
                    callback.onCodeError(what, codeResponse(response.code))
                }
            }
        })
    }

    /**
     * A minimal Response that carries only a status code, 0 when there was no HTTP answer.
     */
    private fun codeResponse(code: Int): Response<String> = object : Response<String> {
        override fun responseCode(): Int = code
    }
}
