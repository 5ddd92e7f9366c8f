/*
 * Receives the Facebook login result. On success, the access token goes to FbLoginManager for the
 * profile lookup; cancel and error are logged and forwarded to the EvlaLinSdk2 listener when one
 * is set.
 */
package app.facebook

import ads.EvlaLinSdk2
import app.storage.Logger2
import crypto.StringDecryptor.decrypt
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

class LoginCallback : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        FbLoginManager.getFacebookUserInfo(result.accessToken)
    }

    override fun onCancel() {
        Logger2.log(decrypt("", ""))
        EvlaLinSdk2.mEvlaLinSdkListener?.onFbCancel()
    }

    override fun onError(error: FacebookException) {
        Logger2.log(decrypt("", "") + error.message)
        EvlaLinSdk2.mEvlaLinSdkListener?.onFbError(error.message ?: decrypt("", ""))
    }

}
