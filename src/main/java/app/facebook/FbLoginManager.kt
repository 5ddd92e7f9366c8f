/*
 * Runs Facebook login and fetches the user's profile through two Graph API requests. loginFaceBook
 * starts a read-permission login with LoginCallback registered on a fresh CallbackManager; on
 * success, LoginCallback calls getFacebookUserInfo. That method issues an asynchronous "me"
 * request, and parseUserInfo turns its result into a FaceBookInfo. When an id is present,
 * parseUserInfo sends a second request whose UserInfoCallback wraps a UserInfoListener built from
 * that info. getFaceBookInfo reads stored JSON from MmkvStore, and getFacebookAppId reads a
 * manifest metadata value.
 */
package app.facebook

import ads.EvlaLinSdk2
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import app.storage.GsonUtils
import app.storage.Logger2
import app.storage.MmkvStore
import crypto.StringDecryptor.decrypt
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.evlaLin.mediation.sdk.bean.FaceBookInfo
import org.json.JSONObject

object FbLoginManager {

    /**
     * Replaced on every loginFaceBook call; this is the instance the registered LoginCallback is
     * bound to.
     */
    var mCallbackManager: CallbackManager? = null

    /**
     * Returns null when nothing is stored under the key; otherwise deserializes the stored JSON
     * with Gson.
     */
    fun getFaceBookInfo(): FaceBookInfo? {
        val json = MmkvStore.getString(decrypt("", ""))
        if (TextUtils.isEmpty(json)) return null
        return GsonUtils.fromJson(json, FaceBookInfo::class.java)
    }

    /**
     * Returns null if the package lookup fails, the app has no metadata bundle, or the key is
     * absent.
     */
    fun getFacebookAppId(context: Context): String? {
        var facebookAppId: String? = null
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val metaData = applicationInfo.metaData
            if (metaData != null) {
                facebookAppId = metaData.getString(decrypt("", ""))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return facebookAppId
    }

    /**
     * If the SDK is not initialized, the listener gets onFbError and no login starts. Any
     * exception thrown while starting login is printed and swallowed, so no error callback is sent
     * for it.
     */
    fun loginFaceBook(activity: Activity) {
        try {
            if (!FacebookSdk.isInitialized()) {
                Logger2.log(decrypt("", ""))
                EvlaLinSdk2.mEvlaLinSdkListener?.onFbError(decrypt("", ""))
                return
            }

            mCallbackManager = CallbackManager.Factory.create()
            LoginManager.getInstance()
                .logInWithReadPermissions(activity, listOf(decrypt("", "")))
            LoginManager.getInstance().registerCallback(mCallbackManager, LoginCallback())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun getFacebookUserInfo(accessToken: AccessToken) {
        // parseUserInfo receives the JSON body and the response when the request completes.
        val request = GraphRequest.newMeRequest(accessToken, ::parseUserInfo)
        val params = Bundle()
        params.putString(
            decrypt("", ""),
            decrypt("", "")
        )
        request.parameters = params
        request.executeAsync()
    }

    private fun parseUserInfo(json: JSONObject?, response: GraphResponse?) {
        // A null body ends the flow here, and the listener is never called.
        if (json == null) return

        Logger2.log(decrypt("", "") + json.toString())
        val facebookId = json.optString(decrypt("", ""))
        val facebookName = json.optString(decrypt("", ""))

        val pictureObj = json.optJSONObject(decrypt("", ""))
        val dataObj = pictureObj?.optJSONObject(decrypt("", ""))

        // A missing picture or data object leaves the URL null, which is stored as an empty string
        // in FaceBookInfo.
        val pictureUrl = dataObj?.optString(decrypt("", ""))

        val fbInfo = FaceBookInfo(
            facebookId,
            facebookName,
            pictureUrl ?: ""
        )
        val userInfoListener = UserInfoListener(fbInfo)

        // optString returns an empty string for a missing key, so with no id the second request is
        // skipped and the listener is never invoked.
        if (facebookId?.isNotEmpty() == true) {
            val pictureParams = Bundle()
            pictureParams.putBoolean(
                decrypt(
                    "",
                    ""
                ), false
            )
            pictureParams.putString(
                decrypt(
                    "",
                    ""
                ), decrypt("", "")
            )
            pictureParams.putString(
                decrypt(
                    "",
                    ""
                ), decrypt("", "")
            )
            pictureParams.putString(
                decrypt(
                    "",
                    ""
                ), decrypt("", "")
            )
            // Uses the SDK's current access token rather than the token passed to
            // getFacebookUserInfo.
            val request = GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/$facebookId" + decrypt("", ""),
                pictureParams,
                HttpMethod.GET,
                UserInfoCallback(userInfoListener)
            )
            Logger2.log(decrypt("", "") + request.version)
            request.executeAsync()
        }
    }
}
