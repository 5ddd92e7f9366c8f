/*
 * Logs the device in with up to three attempts, sending the app id, Base64-encoded advertising ids
 * and country code, then storing the returned uuid and registration timestamp. Each attempt ends
 * in one of four ways: accepted login, rejected reply, request failure, or thrown exception. Every
 * failed attempt except the last waits 1 s, then 2 s, before looping. On the last failed attempt a
 * listener is notified on Main, and an earlier stored uuid, if present, is still passed to
 * afterLoginSuccess. The request runs on IO.
 */
package billing

import crypto.StringDecryptor
import ads.LogUtil2
import ads.TextAppender
import android.text.TextUtils
import com.evlaLin.mediation.sdk.bean.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.storage.DateUtil
import app.storage.GaIdProvider as DeviceInfoProvider
import billing.RequestSigner as DeviceInfo
import app.storage.Logger2
import app.storage.MmkvStore as MmkvManager

/**
 * 用户登录重试
 */
class UserLoginRetry {
    suspend fun run() {
        // Counts total attempts, not extra retries, so the loop body runs at most three times.
        val maxRetryCount = 3  // 可调整重试次数
        var currentRetry = 0
        var loginSuccess = false

        while (currentRetry < maxRetryCount && !loginSuccess) {
            currentRetry++
            try {
                val appId = SdkAppInfo.INSTANCE.appId
                // A blank appId ends run at once, with no retry and no listener callback. The
                // exhausted-attempts log below is skipped too, because this returns instead of
                // leaving the loop.
                if (appId.isNullOrBlank()) {
                    // appId 为空
                    Logger2.logE(StringDecryptor.decrypt("", ""))
                    return
                }

                // Null ids are replaced by an empty string before encoding, so no id key is left
                // out of the map.
                val gaId = DeviceInfoProvider.getGaId()
                val adId = DeviceInfoProvider.getAdId()
                // 构建登录参数
                val loginParams = mutableMapOf<String, String>(
                    StringDecryptor.decrypt("", "") to appId,
                    StringDecryptor.decrypt("", "") to DeviceInfo.base64Encode(gaId ?: ""),
                    StringDecryptor.decrypt("", "") to DeviceInfo.base64Encode(adId ?: ""),
                    StringDecryptor.decrypt("", "") to (SdkSession.getCountryCode() ?: "")
                )

                // 发送网络请求（IO线程）
                val apiResult = withContext(Dispatchers.IO) {
                    requestUserLogin(loginParams)
                }

                when (apiResult) {
                    is ApiResult.Success -> {
                        val loginResponse = apiResult.data
                        val user = loginResponse.data

                        // ApiResult.Success only means the call completed. The body's code must
                        // also be 200 and its data non-null for the login to count.
                        if (loginResponse.code == 200 && user != null) {
                            val uuid = user.uuid
                            val reg_ts = user.reg_ts

                            // Stored before afterLoginSuccess runs and before the success listener
                            // is launched.
                            MmkvManager.putString(StringDecryptor.decrypt("", ""), uuid)
                            MmkvManager.putLong(StringDecryptor.decrypt("", ""), reg_ts)

                            Logger2.log(
                                StringDecryptor.decrypt("", "") + user +
                                    StringDecryptor.decrypt("", "") + DateUtil.getDateFormatStringBySec(reg_ts) +
                                    StringDecryptor.decrypt("", "") + SdkSession.installDays
                            )

                            SdkSession.afterLoginSuccess(uuid)

                            // 主线程分发登录成功回调
                            CoroutineScope(Dispatchers.Main).launch {
                                notifyLoginSuccess(loginResponse)
                            }
                            // Ends the while loop after this pass.
                            loginSuccess = true
                        } else {
                            //登陆失败
                            Logger2.logE(StringDecryptor.decrypt("", "") + loginResponse.message)
                            // For example, a rejection on attempt 1 waits 1000 ms and one on
                            // attempt 2 waits 2000 ms. Attempt 3 is the last and never delays.
                            if (currentRetry < maxRetryCount) {
                                Logger2.log(StringDecryptor.decrypt("", "") + currentRetry + StringDecryptor.decrypt("", ""))
                                // 延迟重试：逐步增加延迟（1s、2s、3s...）
                                kotlinx.coroutines.delay(1000L * currentRetry)
                            } else {
                                // 重试次数已用尽
                                val uuid = SdkSession.getUuid()
                                // Even when every attempt fails, a uuid left by an earlier login
                                // lets the session carry on through afterLoginSuccess, while the
                                // error listener is still notified.
                                if (!TextUtils.isEmpty(uuid)) {
                                     SdkSession.afterLoginSuccess(uuid)
                                }
                                CoroutineScope(Dispatchers.Main).launch {
                                    notifyLoginError(loginResponse)
                                }
                            }
                        }
                    }

                    is ApiResult.Failure -> {
                        // 网络/API请求失败
                        Logger2.logE(StringDecryptor.decrypt("", "") + apiResult.exception.message)
                        if (currentRetry < maxRetryCount) {
                            Logger2.log(StringDecryptor.decrypt("", "") + currentRetry + StringDecryptor.decrypt("", ""))
                            // 延迟重试：逐步增加延迟（1s、2s、3s...）
                            kotlinx.coroutines.delay(1000L * currentRetry)
                        } else {
                            // Here the listener launch is queued before afterLoginSuccess is
                            // called, the reverse of the rejected-reply branch. Both happen only
                            // on the last attempt.
                            CoroutineScope(Dispatchers.Main).launch {
                                notifyLoginApiFailure(apiResult)
                            }
                            // 重试次数已用尽
                            val uuid = SdkSession.getUuid()
                            if (!TextUtils.isEmpty(uuid)) {
                                 SdkSession.afterLoginSuccess(uuid)
                            }
                        }
                    }

                }

            }
                // 捕获其他异常
            catch (e: Exception) {
                // Any exception from building parameters, the request or the handling above lands
                // here. It uses the same delay schedule and counts against the same three
                // attempts.
                Logger2.logE(StringDecryptor.decrypt("", "") + e.message)
                if (currentRetry < maxRetryCount) {
                        LogUtil2.appendAndLog("", "", TextAppender.appendDecryptedInt("", "", StringBuilder(), currentRetry))
                        // 延迟重试：逐步增加延迟（1s、2s、3s...）
                        kotlinx.coroutines.delay(1000L * currentRetry)
                } else {
                    // 重试次数已用尽
                    CoroutineScope(Dispatchers.Main).launch {
                        // Receives only the exception from the final attempt.
                        LoginFailureNotifier(e).notifyListener()
                    }
                    val uuid = SdkSession.getUuid()
                    if (!TextUtils.isEmpty(uuid)) {
                         SdkSession.afterLoginSuccess(uuid)
                    }
                }
            }
        }

        // 重试次数耗尽仍未成功
        if (!loginSuccess) {
            // Reached only after all attempts failed. It logs the attempt count, in addition to
            // the listener already notified by the last failing branch.
            Logger2.logE(
                TextAppender.appendDecryptedInt("", "", StringBuilder(), maxRetryCount)
                    .append(StringDecryptor.decrypt("", "")).toString()
            )
        }


        return
    }


}
