/*
 * Tries to show the Google Play in-app review and falls back to opening the app's store page when
 * either requesting or launching the review flow fails. requestReviewFlow requests the review
 * info, and launchReviewIfReady launches the flow only if that request succeeded. Failure
 * listeners at both stages log the error and call openStorePage. If the store page cannot be
 * opened either, the SDK listener's onReviewTriggerFail is notified.
 */
package app.review

import ads.EvlaLinSdk2
import app.storage.Logger2
import crypto.StringDecryptor
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.safedk.android.utils.Logger

internal object ReviewHelper {
    fun requestReviewFlow(activity: Activity) {
        val reviewManager = ReviewManagerFactory.create(activity)
        // Both listeners sit on the same task: on failure the complete listener also runs but does
        // nothing because isSuccessful is false, so only the failure listener triggers the
        // fallback.
        reviewManager.requestReviewFlow().addOnCompleteListener { launchReviewIfReady(reviewManager, activity, it) }
            .addOnFailureListener { error ->
            onReviewRequestFailed(activity, error)
        }
    }

    private fun launchReviewIfReady(
        reviewManager: ReviewManager,
        activity: Activity,
        request: Task<ReviewInfo>
    ) {
        if (request.isSuccessful) {
            // request.result is read only after isSuccessful, since reading the result of a failed
            // task throws.
            reviewManager.launchReviewFlow(activity, request.result).addOnCompleteListener { logReviewRequestResult(it) }
                .addOnFailureListener { error->
                onReviewLaunchFailed(activity, error)
            }
        }
    }

    private fun logReviewRequestResult(result: Task<*>) {
        // Only a successful launch is logged; a failed launch is handled by the failure listener
        // instead.
        if (result.isSuccessful) {
            Logger2.log(StringDecryptor.decrypt("", ""))
        }
    }

    private fun onReviewRequestFailed(activity: Activity, e: Exception) {
        Logger2.log(StringDecryptor.decrypt("", "") + e.localizedMessage)
        openStorePage(activity)
    }

    private fun onReviewLaunchFailed(activity: Activity, e: Exception) {
        Logger2.log(StringDecryptor.decrypt("", "") + e.localizedMessage)
        openStorePage(activity)
    }

    private fun openStorePage(activity: Activity) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // Any exception while building or starting the intent is caught and reported through
        // onReviewTriggerFail rather than thrown to the caller.
        try {
            val intent = Intent(StringDecryptor.decrypt("", ""))
            // Appending activity.packageName makes the URI point at the running app's own package.
            intent.data = Uri.parse(StringDecryptor.decrypt("", "") + activity.packageName)
            intent.setPackage(StringDecryptor.decrypt("", ""))
            startActivityLogged(activity, intent)
        } catch (e:Exception) {
            Logger2.log(StringDecryptor.decrypt("", "") + e.localizedMessage)
            EvlaLinSdk2.mEvlaLinSdkListener?.onReviewTriggerFail(StringDecryptor.decrypt("", ""))
        }
    }

    // Logs the call through SafeDK before starting the activity
    private fun startActivityLogged(activity: Activity, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
        // A null intent starts nothing and reports no error.
        if (intent == null) {
            return
        }
        activity.startActivity(intent)
    }
}
