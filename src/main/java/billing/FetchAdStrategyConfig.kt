/*
 * Posts the given parameters, with a signature, to an encrypted endpoint and parses the reply as
 * AdStrategyConfigList.
 */
package billing

import com.evlaLin.mediation.sdk.bean.AdStrategyConfigList
import com.evlaLin.mediation.sdk.bean.ApiResult
import crypto.StringDecryptor

suspend fun fetchAdStrategyConfig(params: MutableMap<String, String>): ApiResult<AdStrategyConfigList> =
    ApiClient.postWithSignature(
        StringDecryptor.decrypt("", ""),
        params,
        AdStrategyConfigList::class.java
    )
