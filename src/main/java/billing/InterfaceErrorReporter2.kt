/*
 * Reports an API failure: passes it to BillingRepository's callback as unsuccessful, then tracks
 * it as an interface error.
 */
package billing

import crypto.StringDecryptor
import app.storage.ThinkingTracker

internal suspend fun InterfaceErrorReporter2(apiName: String, errorCode: Int, errorMessage: String) {
    BillingRepository.callback?.invoke(false, apiName, errorCode, errorMessage)

    ThinkingTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), errorCode, errorMessage)
}
