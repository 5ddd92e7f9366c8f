/*
 * Receives the ironSource Ad Quality SDK's init outcome and only logs it; neither callback changes
 * any state.
 */
package ads.levelplay

import app.storage.Logger2
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener
import crypto.StringDecryptor

/**
 * Listens to the start of the ironSource Ad Quality SDK.
 */
class AdQualityInitListener : ISAdQualityInitListener {

    /** Logs the Ad Quality SDK's start. */
    override fun adQualitySdkInitSuccess() {
        Logger2.log(StringDecryptor.decrypt("", ""))
    }

    /** Logs the Ad Quality SDK's start failure with its [error] and [message]. */
    override fun adQualitySdkInitFailed(error: ISAdQualityInitError, message: String) {
        // The log line joins a decrypted label, the error's string form, a second decrypted label
        // and the message.
        Logger2.log(StringDecryptor.decrypt("", "") + error + StringDecryptor.decrypt("", "") + message)
    }
}
