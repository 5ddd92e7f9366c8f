/*
 * Sends requestParams through ApiClient.postWithSignature with a decrypted first argument, and
 * returns its result typed as UserLoginApiResponse.
 */
package billing

import com.evlaLin.mediation.sdk.bean.UserLoginApiResponse
import crypto.StringDecryptor

internal suspend fun requestUserLogin(requestParams: MutableMap<String, String>)  =
    ApiClient.postWithSignature<UserLoginApiResponse>(
    StringDecryptor.decrypt("", ""),
    requestParams,
    UserLoginApiResponse::class.java
)
