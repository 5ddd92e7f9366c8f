/*
 * Suspends while posting the caller's parameters to a fixed endpoint through
 * ApiClient.postWithSignature, and returns the result typed as GameStrategyConfigList.
 */
package billing

import crypto.StringDecryptor
import com.evlaLin.mediation.sdk.bean.ApiResult
import com.evlaLin.mediation.sdk.bean.GameStrategyConfigList

/**
 * 拉取策略配置
 */
class StrategyConfigFetcher(private val params: MutableMap<String, String>) {
    suspend fun fetch(): ApiResult<GameStrategyConfigList> {
        val url = StringDecryptor.decrypt("", "")
        return ApiClient.postWithSignature(url, params, GameStrategyConfigList::class.java)
    }
}
