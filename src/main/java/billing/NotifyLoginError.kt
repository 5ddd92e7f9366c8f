/*
 * Reports a login that the server rejected: the game gets the server's message, and the same code
 * and message are tracked as an interface error.
 */
package billing

import ads.EvlaLinSdk2
import com.evlaLin.mediation.sdk.bean.UserLoginApiResponse
import crypto.StringDecryptor
import app.storage.ThinkingTracker

internal suspend fun notifyLoginError(response: UserLoginApiResponse) {
    EvlaLinSdk2.mEvlaLinSdkListener?.onSdkLogin(false, null, response.message)
    ThinkingTracker.trackInterfaceError(
        StringDecryptor.decrypt("", ""), response.code, response.message
    )
}
