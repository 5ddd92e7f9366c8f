package app.facebook

import com.evlaLin.mediation.sdk.bean.FaceBookInfo

/** Completes a Facebook login once the avatar of [fbInfo] is known. */
class UserInfoListener(private val fbInfo: FaceBookInfo) {

    /** The avatar request ended with [avatarUrl] ("" when none was read). */
    fun onCompleted(avatarUrl: String): Unit = TODO("[9/12]")

    /** The avatar request failed with [msg]. */
    fun onFailed(msg: String): Unit = TODO("[9/12]")
}
