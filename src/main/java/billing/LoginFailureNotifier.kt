/*
 * Turns a login exception into a failed login callback on the SDK listener and an interface error
 * record with code -1.
 */
package billing

import ads.EvlaLinSdk2
import crypto.StringDecryptor
import app.storage.ThinkingTracker

class LoginFailureNotifier(
    private val exception: Exception
) {
    fun notifyListener() {
        // The safe call skips the listener when none is registered, but tracking still runs
        // afterwards.
        EvlaLinSdk2.mEvlaLinSdkListener
            ?.onSdkLogin(false, null, StringDecryptor.decrypt("", "") + exception.message)
        ThinkingTracker.trackInterfaceError(
            StringDecryptor.decrypt("", ""), -1,
            StringDecryptor.decrypt("", "") + exception.message
        )
    }
}
