// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): only the members this SDK calls.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * The share dialog. A share answers on the main looper: with {@code nextResult} or {@code nextError} when a test
 * set one (each is used once), else it is cancelled.
 */
public final class ShareDialog {
    /** Test control: the next share succeeds with this result. */
    public static Sharer.Result nextResult;
    /** Test control: the next share fails with this error. */
    public static FacebookException nextError;

    private FacebookCallback<Sharer.Result> mCallback;

    public ShareDialog(Activity activity) {
    }

    /** Sets the callback that hears this dialog's answer. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        mCallback = callback;
    }

    /** Shows the dialog for {@code content}. */
    public void show(ShareLinkContent content) {
        Sharer.Result result = nextResult;
        FacebookException error = nextError;
        nextResult = null;
        nextError = null;
        FacebookCallback<Sharer.Result> callback = mCallback;
        if (callback == null) {
            return;
        }
        // No dialog is shown and the answer skips the callback manager, unlike the SDK's dialog.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != null) {
                callback.onSuccess(result);
            } else if (error != null) {
                callback.onError(error);
            } else {
                callback.onCancel();
            }
        });
    }
}
