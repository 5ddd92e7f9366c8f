/*
 * Loads the game strategy config for this app and channel from the server, stores it as JSON in
 * MMKV and has GameStrategyManager reload it. Each pass of the loop first checks for an app id,
 * then stops early if the last refresh was less than 30 minutes ago, and then calls
 * StrategyConfigFetcher on the IO dispatcher. A 200 response is saved and timestamped and triggers
 * the reload. Other codes, Failure results and caught exceptions are logged and reported to
 * ThinkingTracker. GameStrategyManager.requesting is cleared when the method finishes normally.
 */
package billing

import ads.LogUtil2
import ads.TextAppender
import app.storage.Logger2
import app.storage.MmkvStore
import app.storage.ThinkingTracker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.evlaLin.mediation.sdk.bean.ApiResult
import com.evlaLin.mediation.sdk.bean.GameStrategyConfig
import crypto.StringDecryptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.lang.reflect.ParameterizedType

/**
 * channelId is sent as a request parameter next to the app id.
 */
class GameStrategyFetcher(private val channelId: String){
    suspend fun fetch() {
        // Because the loop runs while retry <= maxRetries, a value of 0 gives exactly one pass:
        // retry becomes 1, so every retry < maxRetries backoff branch is skipped.
        val maxRetries = 0
        var retry = 0
        var callSuccess = false
        while (retry <= maxRetries && !callSuccess) {
            retry++
            try {
                val appId: String? = SdkAppInfo.INSTANCE.getAppId()
                if (appId.isNullOrBlank()) {
                    Logger2.logE(StringDecryptor.decrypt("", ""))
                    // break goes to the shared exit below, which clears the requesting flag and
                    // logs the failure.
                    break
                }

                // Config was refreshed within the last 30 minutes: stop without reporting a failure
                if (System.currentTimeMillis() - GameStrategyManager.mLastUpdateMillis < 30 * 60 * 1000) {
                    Logger2.log(StringDecryptor.decrypt("", ""))
                    // return bypasses the shared exit, so the requesting flag has to be cleared
                    // here.
                    GameStrategyManager.requesting = false
                    return
                }

                val requestParams = mutableMapOf(
                    StringDecryptor.decrypt("", "") to appId,
                    StringDecryptor.decrypt("", "") to channelId
                )

                // Only the request runs on the IO dispatcher; parsing, storage and the manager
                // reload resume in the caller's context.
                val configResult = withContext(Dispatchers.IO) {
                    StrategyConfigFetcher(requestParams).fetch()
                }

                when (configResult) {
                    is ApiResult.Success -> {
                        val result = configResult.data
                        val data = result.data
                        // A non-200 code counts as a failed attempt: continue goes back to the
                        // loop condition without setting callSuccess.
                        if (result.code != 200) {
                            Logger2.logE(StringDecryptor.decrypt("", "") + result.message)
                            ThinkingTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), result.code, StringDecryptor.decrypt("", "") + result.message)
                            if (retry < maxRetries) {
                                Logger2.log(StringDecryptor.decrypt("", "") + retry + StringDecryptor.decrypt("", ""))
                                // The backoff grows linearly with the attempt number: retry 1
                                // waits 1000 ms and retry 2 waits 2000 ms.
                                delay((1000 * retry).toLong())
                            }
                            continue
                        }
                        Logger2.log(StringDecryptor.decrypt("", "") + data)
                        // When data is null, the previously stored JSON stays in place, but the
                        // timestamp is still updated and the manager still reloads.
                        if (data != null) {
                            // Moshi needs the full List<GameStrategyConfig> type to choose the
                            // element adapter, because the generic argument is erased at runtime.
                            val type: ParameterizedType = Types.newParameterizedType(MutableList::class.java, GameStrategyConfig::class.java)
                            val listAdapter: JsonAdapter<List<GameStrategyConfig>?> = ApiClient.moshi.adapter<List<GameStrategyConfig>?>(type)
                            val jsonString = listAdapter.toJson(data)
                            MmkvStore.putString(StringDecryptor.decrypt("", ""), jsonString)
                        }
                        // This timestamp drives the 30-minute check near the top of the loop.
                        GameStrategyManager.mLastUpdateMillis = System.currentTimeMillis()
                        GameStrategyManager.initGameStrategyConfig()
                        callSuccess = true
                    }
                    is ApiResult.Failure -> {
                        val exception = configResult.exception
                        Logger2.logE(StringDecryptor.decrypt("", "") + exception.message)
                        // Transport failures are reported with code -1, since there is no server
                        // code for them.
                        ThinkingTracker
                            .trackInterfaceError(StringDecryptor.decrypt("", ""), -1, StringDecryptor.decrypt("", "") + exception.message)
                        if (retry < maxRetries) {
                            Logger2.log(StringDecryptor.decrypt("", "") + retry + StringDecryptor.decrypt("", ""))
                            delay((1000 * retry).toLong())
                        }
                    }
                }
            } catch (e: Exception) {
                Logger2.logE(StringDecryptor.decrypt("", "") + e.message)
                ThinkingTracker
                    .trackInterfaceError(StringDecryptor.decrypt("", ""), -1, StringDecryptor.decrypt("", "") + e.message)
                if (retry < maxRetries) {
                    LogUtil2.appendAndLog("", "", TextAppender.appendDecryptedInt("", "", StringBuilder(), retry))
                    delay((1000 * retry).toLong())
                }
            }
        }
        // The flag is reset on both success and failure, so a later fetch can start.
        GameStrategyManager.requesting = false
        if (!callSuccess) {
            Logger2
                .logE(TextAppender.appendDecryptedInt("", "", StringBuilder(), maxRetries).append(StringDecryptor.decrypt("", "")).toString())
        }
    }
}
