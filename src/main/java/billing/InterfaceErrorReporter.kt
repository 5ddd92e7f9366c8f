/*
 * Records an interface error with the tracker, then tells the callback that the call failed,
 * passing the result code and message.
 */
package billing

import crypto.StringDecryptor
import app.storage.ThinkingTracker

class InterfaceErrorReporter(
    private val errorCode: Int,
    private val message: String,
    private val callback: (Boolean, Int, String, Boolean) -> Unit,
    private val resultCode: Int
) {
    fun report() {
        ThinkingTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), errorCode, message)
        // The callback receives false for its first and last flags.
        callback(false, resultCode, message, false)
    }
}
