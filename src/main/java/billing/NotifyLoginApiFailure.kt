/*
 * Reports a login request that threw: the game gets a failed login, and an interface error is
 * tracked with code -1 plus the exception's message.
 */
package billing

import ads.EvlaLinSdk2
import com.evlaLin.mediation.sdk.bean.ApiResult
import crypto.StringDecryptor
import app.storage.ThinkingTracker

internal suspend fun notifyLoginApiFailure(failure: ApiResult.Failure) {
    EvlaLinSdk2.mEvlaLinSdkListener?.onSdkLogin(
        false,
        null,
        StringDecryptor.decrypt("", "")
    )
    ThinkingTracker.trackInterfaceError(
        StringDecryptor.decrypt("", ""),
        -1,
        StringDecryptor.decrypt("", "") + failure.exception.message
    )
}
