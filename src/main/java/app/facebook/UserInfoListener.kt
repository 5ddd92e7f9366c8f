/*
 * Ends a Facebook login by saving the user's info as JSON once the avatar request completes; a
 * failed request is only logged and saves nothing.
 */
package app.facebook

import app.storage.GsonUtils
import app.storage.Logger2
import app.storage.MmkvStore
import com.evlaLin.mediation.sdk.bean.FaceBookInfo
import crypto.StringDecryptor.decrypt

/** Completes a Facebook login once the avatar of [fbInfo] is known. */
class UserInfoListener(private val fbInfo: FaceBookInfo) {

    /** The avatar request ended with [avatarUrl] ("" when none was read): the user's info is stored for [FbLoginManager.getFaceBookInfo]. */
    fun onCompleted(avatarUrl: String) {
        // An empty url keeps the avatar already held by fbInfo instead of blanking it, so the info
        // is still saved.
        if (avatarUrl.isNotEmpty()) {
            fbInfo.avatarUrl = avatarUrl
        }
        MmkvStore.putString(decrypt("", ""), GsonUtils.toJson(fbInfo))
    }

    /** The avatar request failed with [msg]. */
    fun onFailed(msg: String) {
        Logger2.log(msg)
    }
}
