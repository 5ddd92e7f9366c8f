// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.sdk;

/** The configuration the SDK started with. */
public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
