/*
 * Background WorkManager task that only writes a debug log line under TAG and reports success, so
 * it never retries or fails.
 */
package com.evlaLin.mediation.firebase

import crypto.StringDecryptor
import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

class MyWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    companion object {
        @JvmField
        val TAG : String = StringDecryptor.decrypt("", "")
    }

    override fun doWork(): Result {
        // 添加日志输出来确认是否被调用
        Log.d(TAG, StringDecryptor.decrypt("", ""))

        // 返回任务执行结果
        return Result.success()
    }
}
