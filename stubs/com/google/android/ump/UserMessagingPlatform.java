// Stand-in for Google UMP consent (com.google.android.ump:user-messaging-platform): only the members this SDK calls.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Consent: the info update succeeds and needs no form (ads may then be requested), and the form
 * is dismissed with no error, unless a test set {@link #nextUpdateError} or {@link #nextFormError}.
 */
public final class UserMessagingPlatform {

    /** When set, the next consent-info update fails with it (once). */
    public static FormError nextUpdateError;

    /** When set, the next consent form is dismissed with it (once). */
    public static FormError nextFormError;

    private UserMessagingPlatform() {
    }

    /** The consent information; ads may be requested once an update succeeded. */
    public static ConsentInformation getConsentInformation(Context context) {
        // A new object each call, so an update's success shows only on that object; the real
        // platform keeps one shared consent status.
        return new ConsentInformation();
    }

    /** No form is required: the listener hears the dismissal, with {@link #nextFormError} if set. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        FormError error = nextFormError;
        nextFormError = null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(error));
    }
}
