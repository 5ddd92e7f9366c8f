// Stand-in for the Adjust SDK v5 (com.adjust.sdk:adjust-android): only the members this SDK calls.
package com.adjust.sdk;

import android.content.Context;

/** The settings {@code Adjust.initSdk} starts with. */
public final class AdjustConfig {
    OnAttributionChangedListener onAttributionChangedListener;

    /**
     * Ignores its arguments; Adjust keeps the app token and environment.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    /** Sets the listener told of a new attribution. */
    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        onAttributionChangedListener = listener;
    }
}
