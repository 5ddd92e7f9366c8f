// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.sdk;

/** The SDK settings. */
public final class AppLovinSdkSettings {
    AppLovinSdkSettings() {
    }

    /** Turns verbose logging on or off (no effect here). */
    public void setVerboseLogging(boolean verboseLogging) {
    }
}
