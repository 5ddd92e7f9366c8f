package billing

import ads.SdkHolder
import crypto.StringDecryptor
import app.storage.ThinkingTracker

class LoginFailureNotifier(
    private val exception: Exception
) {
    fun notifyListener() {
        SdkHolder.EvlaLinSdk2.mEvlaLinSdkListener
            ?.onSdkLogin(false, null, StringDecryptor.decrypt("", "") + exception.message)
        ThinkingTracker.trackInterfaceError(
            StringDecryptor.decrypt("", ""), -1,
            StringDecryptor.decrypt("", "") + exception.message
        )
    }
}
