/*
 * Handles the response to the second Graph request and reports the avatar URL to the
 * UserInfoListener.
 */
package app.facebook

import app.storage.Logger2
import crypto.StringDecryptor.decrypt
import com.facebook.GraphRequest
import com.facebook.GraphResponse

class UserInfoCallback(@JvmField val listener: UserInfoListener) :
    GraphRequest.Callback {

    override fun onCompleted(response: GraphResponse) {
        // A Graph error or a missing JSON body calls onFailed and returns, so onCompleted is not
        // called on those paths.
        if (response.error != null) {
            val errorMessage = response.error!!.errorMessage
            listener.onFailed(decrypt("", "") + errorMessage)
            return
        }

        val json = response.jsonObject ?: run {
            listener.onFailed(decrypt("", ""))
            return
        }

        Logger2.log(decrypt("", "") + json)
        var avatarUrl: String = ""
        // A parse failure is reported, but the listener still completes with an empty URL
        try {
            // Expects a nested object holding the URL string; getJSONObject and getString throw
            // when either one is absent.
            avatarUrl = json.getJSONObject(decrypt("", ""))
                .getString(decrypt("", ""))
            Logger2.log(decrypt("", "") + avatarUrl)
        } catch (e: Exception) {
            listener.onFailed(decrypt("", "") + e.stackTrace)
        }
        listener.onCompleted(avatarUrl)
    }
}
