// Stand-in for Google UMP consent (com.google.android.ump:user-messaging-platform): only the members this SDK calls.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** The user's consent status. */
public final class ConsentInformation {
    /**
     * Starts false on each new object, whereas the real status is kept across calls and app
     * launches, so it can be true before any update.
     */
    private boolean mCanRequestAds;

    ConsentInformation() {
    }

    /** Updates the status: success (ads may be requested), or failure with {@link UserMessagingPlatform#nextUpdateError}. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        FormError error = UserMessagingPlatform.nextUpdateError;
        UserMessagingPlatform.nextUpdateError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                failureListener.onConsentInfoUpdateFailure(error);
            } else {
                mCanRequestAds = true;
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    /** True once an update succeeded. */
    public boolean canRequestAds() {
        return mCanRequestAds;
    }

    /** Hears a successful update. */
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /** Hears a failed update. */
    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
