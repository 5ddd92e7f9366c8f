// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): only the members this SDK calls.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

/**
 * Logs the user in. A login answers on the main looper, through the callback registered by then:
 * with {@code nextResult} or {@code nextError} when a test set one (each is used once), else it is cancelled.
 */
public final class LoginManager {
    /** Test control: the next login succeeds with this result. */
    public static LoginResult nextResult;
    /** Test control: the next login fails with this error. */
    public static FacebookException nextError;

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> mCallback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Starts a login asking for {@code permissions}. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        LoginResult result = nextResult;
        FacebookException error = nextError;
        nextResult = null;
        nextError = null;
        // The answer is posted at once, with no login screen, and skips the callback manager's
        // activity results that the SDK relies on.
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> callback = mCallback;
            if (callback == null) {
                return;
            }
            if (result != null) {
                AccessToken.setCurrentAccessToken(result.getAccessToken());
                callback.onSuccess(result);
            } else if (error != null) {
                callback.onError(error);
            } else {
                callback.onCancel();
            }
        });
    }

    /** Sets the callback that hears the logins' answers. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }
}
