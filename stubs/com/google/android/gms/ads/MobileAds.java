// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): only the members this SDK calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** The Mobile Ads SDK's entry point. */
public final class MobileAds {
    /** Test control: when not null, every banner load fails with this error code. */
    public static Integer loadErrorCode = null;
    /** Test control: value, in micros, paid for each impression of the ads loaded from now on. */
    public static long adValueMicros = 0;
    /** Test control: currency of that value. */
    public static String adCurrencyCode = "";
    /** Test control: name of the ad source that fills the ads loaded from now on. */
    public static String adSourceName = "";

    private MobileAds() {
    }

    /** Starts the SDK; the listener hears it on the main thread. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Starts no adapters and reports completion on the next main-thread turn.
        post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
