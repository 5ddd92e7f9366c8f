// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.sdk;

import android.content.Context;

/** Small helpers. */
public final class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    /** {@code dp} in pixels for the context's screen density. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
