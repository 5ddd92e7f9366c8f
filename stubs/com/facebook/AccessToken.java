// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): only the members this SDK calls.
package com.facebook;

/** A user's access token. */
public final class AccessToken {
    private static AccessToken sCurrentAccessToken;

    private final String mToken;

    /**
     * Takes only the token text; the SDK's constructor also needs app and user ids.
     */
    public AccessToken(String token) {
        mToken = token;
    }

    /** The token text. */
    public String getToken() {
        return mToken;
    }

    /** The token of the last successful login, or null. */
    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    /** Sets the current token, as a successful login does. */
    public static synchronized void setCurrentAccessToken(AccessToken token) {
        sCurrentAccessToken = token;
    }
}
