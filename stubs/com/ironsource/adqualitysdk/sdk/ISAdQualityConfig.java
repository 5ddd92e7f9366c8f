// Stand-in for the ironSource Ad Quality SDK (com.unity3d.ads-mediation:adquality-sdk): only the members this SDK calls.
package com.ironsource.adqualitysdk.sdk;

import java.util.ArrayList;
import java.util.List;

public final class ISAdQualityConfig {
    final List<ISAdQualityInitListener> mInitListeners;

    private ISAdQualityConfig(List<ISAdQualityInitListener> initListeners) {
        mInitListeners = initListeners;
    }

    public static final class Builder {
        private final List<ISAdQualityInitListener> mInitListeners = new ArrayList<>();

        public Builder setTestMode(boolean testMode) {
            // The flag is ignored here, unlike the real builder, which keeps it for
            // initialization.
            return this;
        }

        public Builder addAdQualityInitListener(ISAdQualityInitListener listener) {
            mInitListeners.add(listener);
            return this;
        }

        public ISAdQualityConfig build() {
            return new ISAdQualityConfig(new ArrayList<>(mInitListeners));
        }
    }
}
