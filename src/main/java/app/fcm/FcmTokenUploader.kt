/*
 * Sends a push token to the server, at most one upload at a time, and skips any token already
 * confirmed. A shared atomic flag is claimed before a coroutine is launched on the main dispatcher
 * and is released in its finally block. The coroutine compares the token with the last one saved
 * in the key-value store and checks for an app id and a session uuid. It then posts a signed
 * request on the IO dispatcher and saves the token only when the response code is 200. Non-200
 * codes and failures are logged and reported to the tracker, and the saved token is left unchanged
 * so a later call retries.
 */
package app.fcm

import crypto.StringDecryptor
import app.storage.Logger2
import app.storage.MmkvStore
import app.storage.ThinkingTracker
import billing.ApiClient
import billing.SdkAppInfo
import billing.SdkSession
import com.evlaLin.mediation.sdk.bean.ApiResult
import com.evlaLin.mediation.sdk.bean.FcmTokenResponse
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * FCM Token 上传工具类
 * 负责将 FCM Token 上传到服务器
 */
object FcmTokenUploader {

    /**
     * True from a successful claim until the upload coroutine's finally block runs; as a plain
     * field, Java code can read it without a getter.
     */
    @JvmField
    val uploading = AtomicBoolean(false)

    /**
     * 上传 FCM Token 到服务器
     * 
     * @param token FCM Token
     */
    fun uploadFcmToken(token: String) {
        // 避免重复上传
        if (uploading.get()) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        
        // The get above is only a cheap early exit, and two callers can both pass it.
        // compareAndSet lets exactly one of them flip the flag from false to true, and the other
        // one returns here.
        if (!uploading.compareAndSet(false, true)) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        
        // A new scope is built for each call and is not kept, so nothing outside can cancel this
        // upload.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // 检查Token是否已上传过（避免重复上传相同Token）
                val key = StringDecryptor.decrypt("", "")
                // If nothing has been saved yet, the default is returned, so the first call
                // proceeds.
                val lastUploadedToken = MmkvStore.getString(key, "")
                if (token == lastUploadedToken) {
                    Logger2.log(StringDecryptor.decrypt("", ""))
                    // Early returns still run the finally block, so the flag is released.
                    return@launch
                }
                
                // 检查是否有必要的参数
                val appId = SdkAppInfo.INSTANCE.appId
                if (appId.isNullOrBlank()) {
                    Logger2.logE(StringDecryptor.decrypt("", ""))
                    return@launch
                }
                
                val uuid = SdkSession.getUuid()
                
                if (uuid.isBlank()) {
                    Logger2.log(StringDecryptor.decrypt("", ""))
                    return@launch
                }
                
                // 构建请求参数
                val params = mutableMapOf<String, String>(
                    StringDecryptor.decrypt("", "") to appId,
                    StringDecryptor.decrypt("", "") to uuid,
                    StringDecryptor.decrypt("", "") to token
                )
                
                // 发送请求
                val result = withContext(Dispatchers.IO) {
                    // The request runs on the IO dispatcher, and handling of the result below
                    // resumes on Main.
                    ApiClient.postWithSignature(
                        StringDecryptor.decrypt("", ""),
                        params,
                        FcmTokenResponse::class.java
                    )
                }
                
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data
                        // Any code other than 200 leaves the old token saved, so the same token is
                        // sent again on the next call.
                        if (response.code == 200) {
                            Logger2.log(StringDecryptor.decrypt("", ""))
                            
                            // 保存已上传的Token，避免重复上传
                            MmkvStore.putString(key, token)
                        } else {
                            Logger2.log(StringDecryptor.decrypt("", "") + response.code)
                            // The server code reaches only the log line above. The tracker
                            // receives -1 and the response message.
                            ThinkingTracker.trackInterfaceError(
                                StringDecryptor.decrypt("", ""),
                                -1,
                                StringDecryptor.decrypt("", "") + response.message
                            )
                        }
                    }
                    is ApiResult.Failure -> {
                        Logger2.logE(StringDecryptor.decrypt("", "") + result.exception.message)
                        ThinkingTracker.trackInterfaceError(
                            StringDecryptor.decrypt("", ""),
                            -1,
                            StringDecryptor.decrypt("", "") + result.exception.message
                        )
                    }
                }
                
            } catch (e: Exception) {
                // This also catches errors from the store or the request building. Because
                // CancellationException is an Exception, a cancellation would be reported here
                // too.
                Logger2.logE(StringDecryptor.decrypt("", "") + e.message)
                ThinkingTracker.trackInterfaceError(
                    StringDecryptor.decrypt("", ""),
                    -1,
                    StringDecryptor.decrypt("", "") + e.message
                )
            } finally {
                uploading.set(false)
            }
        }
    }
}
