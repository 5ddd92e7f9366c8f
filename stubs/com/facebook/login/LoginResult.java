// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): only the members this SDK calls.
package com.facebook.login;

import com.facebook.AccessToken;

/** A successful login. */
public final class LoginResult {
    private final AccessToken mAccessToken;

    /**
     * The SDK's result also carries the granted and denied permissions.
     */
    public LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
