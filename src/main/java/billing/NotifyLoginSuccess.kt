/*
 * Hands the server's login data to the game's listener, if one is registered.
 */
package billing

import ads.EvlaLinSdk2
import com.evlaLin.mediation.sdk.bean.UserLoginApiResponse

internal suspend fun notifyLoginSuccess(response: UserLoginApiResponse) {
    EvlaLinSdk2.mEvlaLinSdkListener?.onSdkLogin(true, response.data, null)
}
