// Stand-in for Google UMP consent (com.google.android.ump:user-messaging-platform): only the members this SDK calls.
package com.google.android.ump;

/** A consent error: a code and a message. */
public final class FormError {
    private final int mErrorCode;
    private final String mMessage;

    public FormError(int errorCode, String message) {
        mErrorCode = errorCode;
        mMessage = message;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
