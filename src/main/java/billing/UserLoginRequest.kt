package billing

import com.evlaLin.mediation.sdk.bean.UserLoginApiResponse
import crypto.StringDecryptor

internal suspend fun UserLoginRequest(requestParams: Map<String, Any>)  =
    ApiClient.Companion.instance.postWithSignature<UserLoginApiResponse>(
    StringDecryptor.decrypt("", ""),
    requestParams,
    UserLoginApiResponse::class.java
)
