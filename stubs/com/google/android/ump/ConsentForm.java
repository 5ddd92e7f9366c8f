// Stand-in for Google UMP consent (com.google.android.ump:user-messaging-platform): only the members this SDK calls.
package com.google.android.ump;

/** A consent form. */
public interface ConsentForm {
    /** Hears that the form was dismissed (formError is null when all went well). */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
