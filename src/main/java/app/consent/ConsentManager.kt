/*
 * Asks the User Messaging Platform for the current consent status, shows the consent form when one
 * is required, and reports through a stored callback whether ads may be requested.
 * requestConsentInfoUpdate stores the callback and starts the update; its success path runs
 * showConsentFormIfRequired and then onConsentFormResult, and its failure path runs
 * onConsentInfoError, which reports false. All result paths read the single shared callback field
 * when they fire.
 */
package app.consent

import ads.EvlaLinSdk2
import app.storage.Logger2
import crypto.StringDecryptor
import android.app.Activity
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.evlaLin.mediation.sdk.bean.WCallback

internal object ConsentManager {
    /**
     * Only the most recent caller's callback is kept, so asynchronous results from an earlier
     * request report to whatever callback was stored last.
     */
    private var callback: WCallback<Boolean>? = null

    fun requestConsentInfoUpdate(activity: Activity, callback: WCallback<Boolean>) {
        this.callback = callback
        val debugSettings = ConsentDebugSettings.Builder(activity).setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId(StringDecryptor.decrypt("", ""))
            .build()
        val params = ConsentRequestParameters.Builder().build()
        val consentInformation = UserMessagingPlatform.getConsentInformation(EvlaLinSdk2.mApplication)
        // The success listener chains into the form step; the failure listener reports false after
        // logging the error.
        consentInformation.requestConsentInfoUpdate(activity, params, { showConsentFormIfRequired(activity, consentInformation) }) { error ->
            onConsentInfoError(error)
        }

        // The update above is asynchronous, so this reads the consent status already held on the
        // device and can report true before the update or form completes.
        if (consentInformation.canRequestAds()) {
            this.callback?.onCall(true)
        }
    }

    private fun showConsentFormIfRequired(activity: Activity, consentInformation: ConsentInformation) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError -> onConsentFormResult(consentInformation, formError) }
    }

    /**
     * A form error reports false; with no error, true is reported only when ads may be requested,
     * and otherwise this method reports nothing.
     */
    private fun onConsentFormResult(consentInformation: ConsentInformation, formError: FormError?) {
        if (formError != null) {
            Logger2.log(StringDecryptor.decrypt("", "") + formError.errorCode + StringDecryptor.decrypt("", "") + formError.message)
            callback?.onCall(false)
        } else if (consentInformation.canRequestAds()) {
            callback?.onCall(true)
        }
    }

    private fun onConsentInfoError(formError: FormError) {
        Logger2.log(StringDecryptor.decrypt("", "") + formError.errorCode + StringDecryptor.decrypt("", "") + formError.message)
        callback?.onCall(false)
    }
}
