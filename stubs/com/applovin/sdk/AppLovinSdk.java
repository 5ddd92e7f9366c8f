// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.sdk;

import android.content.Context;

import com.applovin.impl.mediation.StandInAd;
import com.applovin.impl.mediation.StandInFullscreenAd;

/** The MAX SDK's entry point. */
public final class AppLovinSdk {
    /** Test control: when not null, every MAX load fails with this error code. */
    public static Integer loadErrorCode = null;
    /** Test control: revenue of the ads loaded from now on. */
    public static double adRevenue = 0;
    /** Test control: network name of the ads loaded from now on. */
    public static String adNetworkName = "";

    private static AppLovinSdk sInstance;

    private final AppLovinSdkSettings mSettings = new AppLovinSdkSettings();

    private AppLovinSdk() {
    }

    /** Test control: closes the fullscreen ad now shown; a rewarded ad first grants its reward when {@code rewarded}. */
    public static void closeShownAd(boolean rewarded) {
        StandInFullscreenAd.closeShown(rewarded);
    }

    /** The SDK instance. */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    /** The SDK settings. */
    public AppLovinSdkSettings getSettings() {
        return mSettings;
    }

    /** Starts the SDK; the listener hears it on the main thread. */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        // The configuration is dropped and starting never fails, while the SDK starts with the key
        // the configuration holds.
        StandInAd.post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    /** Opens the mediation debugger (nothing to show here). */
    public void showMediationDebugger() {
    }

    /** Hears that the SDK has started. */
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
