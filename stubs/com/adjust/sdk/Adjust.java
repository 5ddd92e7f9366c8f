// Stand-in for the Adjust SDK v5 (com.adjust.sdk:adjust-android): only the members this SDK calls.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * The Adjust entry point. Attribution and adid answer on the main looper with {@code attribution}
 * and {@code adid} as a test set them (an attribution with a null network, and a null adid, by default).
 * Events, ad revenue and parameters are sent nowhere.
 */
public final class Adjust {
    /** Test control: the attribution that {@code getAttribution} answers with. */
    public static AdjustAttribution attribution = new AdjustAttribution();
    /** Test control: the adid that {@code getAdid} answers with. */
    public static String adid;
    /** Test control: the events tracked, in order. */
    public static final java.util.List<AdjustEvent> trackedEvents = new java.util.concurrent.CopyOnWriteArrayList<>();

    private static AdjustConfig sConfig;

    private Adjust() {
    }

    /** Starts the SDK with {@code config}. */
    public static void initSdk(AdjustConfig config) {
        // Only keeps the config for changeAttribution; Adjust starts its session and tracking
        // here.
        sConfig = config;
    }

    /** Posts the current attribution to {@code listener}. */
    public static void getAttribution(OnAttributionReadListener listener) {
        AdjustAttribution current = attribution;
        post(() -> listener.onAttributionRead(current));
    }

    /** Posts the adid to {@code listener}. */
    public static void getAdid(OnAdidReadListener listener) {
        String current = adid;
        post(() -> listener.onAdidRead(current));
    }

    /**
     * Test control: sets the attribution to {@code newAttribution} and tells the attribution-changed
     * listener of the started config, as a new attribution from the server would.
     */
    public static void changeAttribution(AdjustAttribution newAttribution) {
        attribution = newAttribution;
        AdjustConfig config = sConfig;
        if (config != null && config.onAttributionChangedListener != null) {
            post(() -> config.onAttributionChangedListener.onAttributionChanged(newAttribution));
        }
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
    }

    public static void addGlobalPartnerParameter(String key, String value) {
    }

    public static void addGlobalCallbackParameter(String key, String value) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
