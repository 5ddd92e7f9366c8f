/*
 * Fetches the ad strategy config list from the server and stores it, making up to three attempts.
 * Each attempt first requires an app id and at least 30 minutes since
 * AdStrategyManager.mLastUpdateMillis, and otherwise stops without sending a request. A reply with
 * code 200 and a non-null list is serialized with Moshi into MmkvStore. AdStrategyManager is then
 * re-initialized and the online config is marked as loaded. Error replies, failures and exceptions
 * are logged and reported to ThinkingTracker, then followed by a growing delay. Once the loop
 * ends, the requesting flag is cleared.
 */
package billing

import ads.LogUtil2
import ads.TextAppender
import app.storage.Logger2
import app.storage.MmkvStore
import app.storage.ThinkingTracker
import com.squareup.moshi.Types
import com.evlaLin.mediation.sdk.bean.AdStrategyConfig
import com.evlaLin.mediation.sdk.bean.ApiResult
import crypto.StringDecryptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 异步获取广告策略配置，带重试机制
 * @param channel 渠道名
 */
suspend fun fetchConfigWithRetry(channel: String) {
    val maxRetries = 3
    var retryCount = 0
    var success = false

    // The loop ends on success, after the third attempt, or on a break.
    while (retryCount < maxRetries && !success) {
        try {
            // The counter is raised before any work, so an attempt that throws still uses up one
            // of the three tries.
            retryCount++

            val appId = SdkAppInfo.INSTANCE.appId
            // A missing app id ends the loop with success still false, so the final failure log is
            // written even though no request was sent.
            if (appId.isNullOrBlank()) {
                Logger2.logE(StringDecryptor.decrypt("", ""))
                break
            }

            val now = System.currentTimeMillis()
            val interval = 30 * 60 * 1000L  // 30分钟 = 1800000毫秒

            // 检查是否已经过了30分钟
            if (now - AdStrategyManager.mLastUpdateMillis < interval) {
                Logger2.log(StringDecryptor.decrypt("", ""))
                // 未到更新间隔，不记录失败日志
                success = true
                break
            }

            // 准备请求参数
            val requestParams = mutableMapOf<String, String>(
                (StringDecryptor.decrypt("", "")) to appId,
                (StringDecryptor.decrypt("", "")) to channel
            )

            // 2. 在 IO 调度器中执行网络请求
            val asyncResult = withContext(Dispatchers.IO) {
                fetchAdStrategyConfig(requestParams)
            }

            // 3. 处理网络请求的结果
            when (asyncResult) {
                is ApiResult.Success -> {
                    val response = asyncResult.data
                    val configList = response.data
                    // A Success result alone is not enough: the body must also carry code 200 and
                    // a non-null list, or the attempt counts as failed.
                    if (response.code == 200 && configList != null) {
                        // ====== 更新上次更新时间为当前时间（成功时更新）======
                        AdStrategyManager.mLastUpdateMillis = now
                        Logger2.log(StringDecryptor.decrypt("", ""))

                        // 序列化并保存配置列表
                        val listType = Types.newParameterizedType(List::class.java, AdStrategyConfig::class.java)
                        val adapter = ApiClient.moshi.adapter<List<AdStrategyConfig>>(listType)
                        val jsonString = adapter.toJson(configList)
                        MmkvStore.putString(StringDecryptor.decrypt("", ""), jsonString)
                        AdStrategyManager.initAdStrategyConfig()
                        // The flag is set only after initAdStrategyConfig returns, so
                        // waitForConfigLoad, which polls it, sees it only once initialization has
                        // finished.
                        AdStrategyManager.isGetOnlineConfig = true
                        success = true
                    } else {
                        Logger2.logE(StringDecryptor.decrypt("", "") + response.message)
                        ThinkingTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), response.code, (StringDecryptor.decrypt("", ""))  + response.message)
                        // 未达到最大重试次数则等待后重试
                        if (retryCount < maxRetries) {
                            Logger2.log(StringDecryptor.decrypt("", "") + "$retryCount" + (StringDecryptor.decrypt("", "")))
                            delay(1000L * retryCount)
                        }
                    }
                }
                is ApiResult.Failure -> {
                    Logger2.logE(StringDecryptor.decrypt("", "") + asyncResult.exception.message)
                    ThinkingTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), -1, (StringDecryptor.decrypt("", ""))  + asyncResult.exception.message)
                    // 请求失败，尝试重试
                    if (retryCount < maxRetries) {
                        Logger2.log(StringDecryptor.decrypt("", "") + "$retryCount" + (StringDecryptor.decrypt("", "")))
                        delay(1000L * retryCount)
                    }
                }
            }
        } catch (exception: Exception) {
            Logger2.logE(StringDecryptor.decrypt("", "") + exception.message)
            ThinkingTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), -1, (StringDecryptor.decrypt("", ""))  + exception.message)
            // 发生异常，尝试重试
            if (retryCount < maxRetries) {
                LogUtil2.appendAndLog("", "",
                                TextAppender.appendDecryptedInt("", "", StringBuilder(), retryCount))
                delay(1000L * retryCount)
            }
        }
    }

    // This runs on every normal exit from the loop, whether or not a fetch succeeded.
    AdStrategyManager.requesting = false
    if (!success) {
        Logger2.logE(TextAppender.appendDecryptedInt("", "", StringBuilder(), maxRetries)
            .append(StringDecryptor.decrypt("", "")).toString())
    }
}
