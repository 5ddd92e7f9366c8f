/*
 * Receives the SDK initialization result. Failure logs the code and message; success logs and then
 * calls AdEngineManager.checkAdEngine.
 */
package ad.audio

import io.odeeo.sdk.common.SdkInitializationListener
import ads.AdEngineManager
import app.storage.Logger2
import crypto.StringDecryptor

class SdkInitListener: SdkInitializationListener {
    override fun onInitializationFailed(code: Int, message: String) {
        Logger2.log(StringDecryptor.decrypt("", "") + code + " \n " + message)
    }

    override fun onInitializationSucceed() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        (AdEngineManager.checkAdEngine())
    }
}
