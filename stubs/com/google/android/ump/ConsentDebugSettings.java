// Stand-in for Google UMP consent (com.google.android.ump:user-messaging-platform): only the members this SDK calls.
package com.google.android.ump;

import android.content.Context;

/** Debug settings of consent (geography, test devices). */
public final class ConsentDebugSettings {
    private ConsentDebugSettings() {
    }

    /** Debug geographies. */
    public static final class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_EEA = 1;

        private DebugGeography() {
        }
    }

    /** Builds {@link ConsentDebugSettings}; the settings are accepted and change nothing here. */
    public static final class Builder {
        public Builder(Context context) {
        }

        /**
         * Ignored here, while the real builder makes listed test devices behave as if in the
         * chosen geography.
         */
        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedDeviceId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
