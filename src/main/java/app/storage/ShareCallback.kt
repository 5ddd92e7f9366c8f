/*
 * Relays the outcome of a Facebook share dialog to the SDK listener and the share tracker. A
 * cancel is reported as a failure and a success as a success. An error is not reported here.
 * Instead it retries the same text and link as a system share through ShareManager, which reports
 * that attempt itself.
 */
package app.storage

import ads.EvlaLinSdk2
import android.app.Activity
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.evlaLin.mediation.sdk.enums.ShareMethod
import crypto.StringDecryptor

class ShareCallback(private val activity: Activity, private val text: String, private val url: String) : FacebookCallback<Sharer.Result> {
    override fun onCancel() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        EvlaLinSdk2.mEvlaLinSdkListener?.onShareCallBack(false, null)
        ThinkingTracker.trackSDKShareFail(ShareManager.getShareType(), StringDecryptor.decrypt("", ""))
    }

    override fun onError(error: FacebookException) {
        Logger2.log(StringDecryptor.decrypt("", "") + error.message)
        // The retry sets ShareManager.shareMethod to Type_System, so later tracking for this share
        // reports type 4 instead of 2.
        ShareManager.shareMessage(activity, text, url, ShareMethod.Type_System)
    }

    override fun onSuccess(result: Sharer.Result) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        EvlaLinSdk2.mEvlaLinSdkListener?.onShareCallBack(true, null)
        //当分享为FaceBook时，如果分享成功则才回传成功
        ThinkingTracker.trackSDKShareSuccess(ShareManager.getShareType())
    }
}
