/*
 * Sends every SDK log line to the Android log under one fixed tag, so they can be filtered
 * together; each method only picks the level.
 */
package com.td.common.utils

import android.util.Log

/**
 * Logs of the TD SDK, under one tag.
 */
object LogUtil {
    private const val TAG = "TDSDK"

    /** Info log. */
    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    /** Debug log. */
    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    /** Warning log. */
    fun w(msg: String) {
        Log.w(TAG, msg)
    }

    /** Error log. */
    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
