// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): only the members this SDK calls.
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The SDK's start switch. */
public final class FacebookSdk {
    /** Test control: whether the SDK has started; a test may set it back to false. */
    public static boolean initialized;

    private FacebookSdk() {
    }

    /** Called once the SDK has started. */
    public interface InitializeCallback {
        void onInitialized();
    }

    /** Starts the SDK and posts {@code callback} to the main looper. */
    public static synchronized void sdkInitialize(Context context, InitializeCallback callback) {
        initialized = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onInitialized);
        }
    }

    /** Whether {@code sdkInitialize} has been called. */
    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
