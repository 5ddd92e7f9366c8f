// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.sdk;

import android.content.Context;

/** What the SDK is started with. */
public final class AppLovinSdkInitializationConfiguration {
    private AppLovinSdkInitializationConfiguration() {
    }

    /** A builder for the SDK key. */
    public static Builder builder(String sdkKey, Context context) {
        // The key and context are dropped; the SDK's configuration keeps the key.
        return new Builder();
    }

    /** Builds an {@link AppLovinSdkInitializationConfiguration}. */
    public static final class Builder {
        private Builder() {
        }

        /** Sets the mediation provider. */
        public Builder setMediationProvider(String mediationProvider) {
            return this;
        }

        /** The configuration. */
        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration();
        }
    }
}
