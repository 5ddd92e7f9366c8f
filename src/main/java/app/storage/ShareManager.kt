/*
 * Starts a share of a title and link and reports its outcome. shareMessage stores the chosen
 * method, tracks the request, and then takes one of two paths. For Facebook it opens a ShareDialog
 * whose CallbackManager is answered by ShareCallback. Otherwise it sends a text intent aimed at
 * the target app's package, falling back to a chooser when that app is missing or the targeted
 * launch throws. Intent shares use request code 999999, so the host activity must forward
 * onActivityResult here for them, and the Facebook callback, to be reported.
 */
package app.storage

import ads.resolveText
import ads.EvlaLinSdk2
import ads.levelplay.ArgumentChecks
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.safedk.android.utils.Logger
import com.evlaLin.mediation.sdk.enums.ShareMethod
import crypto.StringDecryptor

object ShareManager {
    /**
     * Written by every shareMessage call and read later by getShareType when results arrive, so a
     * newer share changes the type reported for an older one still pending.
     */
    @JvmStatic
    var shareMethod = ShareMethod.Type_System

    /**
     * Replaced on each Facebook share and null before the first one, in which case
     * onActivityResult skips it.
     */
    @JvmStatic
    var callbackManager: CallbackManager? = null


    /**
     * The when has no else branch, so a new ShareMethod constant must get a number here before
     * this compiles. For example, Type_FaceBook maps to 2.
     */
    @JvmStatic
    fun getShareType(): Int {
        return when (shareMethod) {
            ShareMethod.Type_WhatsApp -> 1
            ShareMethod.Type_Messenger -> 0
            ShareMethod.Type_FaceBook -> 2
            ShareMethod.Type_Twitter -> 3
            ShareMethod.Type_System -> 4
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        //From WhatsApp, Messenger, Twitter
        if (requestCode == 999999) {
            Logger2.log(StringDecryptor.decrypt("", "") + resultCode)
            // Any intent share is reported as a success, whatever the result code
            EvlaLinSdk2.mEvlaLinSdkListener?.onShareCallBack(true, null)
            ThinkingTracker.trackSDKShareSuccess(getShareType())
        }
    }

    fun shareMessage(activity: Activity, title: String, content: String, shareMethod: ShareMethod) {
        ArgumentChecks.checkParams(title, resolveText("", "", activity, "", ""), "", "", content)
        ShareManager.shareMethod = shareMethod
        ThinkingTracker.trackSDKShareRequest(getShareType())
        // The Facebook branch always returns, so the intent code below never runs for it.
        if (shareMethod == ShareMethod.Type_FaceBook) {
            try {
                // Without an initialized SDK the share fails with a message and does not fall back
                // to a system share.
                if (!FacebookSdk.isInitialized()) {
                    EvlaLinSdk2.mEvlaLinSdkListener?.onShareCallBack(false, StringDecryptor.decrypt("", ""))
                    ThinkingTracker.trackSDKShareFail(getShareType(), StringDecryptor.decrypt("", ""))
                    return
                }
                callbackManager = CallbackManager.Factory.create()
                val linkContent = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(content))
                    .setQuote(title)
                    .build()
                val shareDialog = ShareDialog(activity)
                shareDialog.registerCallback(callbackManager!!, ShareCallback(activity, title, content))
                shareDialog.show(linkContent)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception while building or showing the dialog retries as a system share.
                // The recursion ends because Type_System never enters this branch.
                shareMessage(activity, title, content, ShareMethod.Type_System)
            }

            return
        }
        val share = Intent()
        share.action = StringDecryptor.decrypt("", "")

        share.putExtra(StringDecryptor.decrypt("", ""), "$title\n$content")
        share.type = StringDecryptor.decrypt("", "")
        share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // A null app name leaves the intent untargeted, and setPackage(null) below then lets the
        // system resolve it.
        val appName: String? = when (shareMethod) {
            ShareMethod.Type_WhatsApp -> StringDecryptor.decrypt("", "")
            ShareMethod.Type_Messenger -> StringDecryptor.decrypt("", "")
            ShareMethod.Type_FaceBook -> StringDecryptor.decrypt("", "")
            ShareMethod.Type_Twitter -> StringDecryptor.decrypt("", "")
            ShareMethod.Type_System -> null
        }
        val pManager = activity.packageManager
        if (appName != null) {
            try {
                // Only checks that the target app is installed; if it is missing, the user gets a
                // chooser instead.
                pManager.getPackageInfo(appName, PackageManager.GET_ACTIVITIES)
            } catch (e: PackageManager.NameNotFoundException) {
                startActivityForResultSafely(activity, Intent.createChooser(share, StringDecryptor.decrypt("", "")), 999999)
                return
            }
        }
        // A targeted launch that throws, for example because the app has no matching activity,
        // falls back to the chooser.
        try {
            share.setPackage(appName)
            startActivityForResultSafely(activity, share, 999999)
        } catch (e: Exception) {
            startActivityForResultSafely(activity, Intent.createChooser(share, StringDecryptor.decrypt("", "")), 999999)
        }
    }

    @JvmStatic
    fun startActivityForResultSafely(activity: Activity?, intent: Intent?, requestCode: Int) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
        if (intent == null) {
            return
        } else {
            activity!!.startActivityForResult(intent, requestCode)
        }
    }
}
