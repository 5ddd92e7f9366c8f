// Stand-in for Google UMP consent (com.google.android.ump:user-messaging-platform): only the members this SDK calls.
package com.google.android.ump;

/** Parameters of a consent-info update. */
public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    /** Builds {@link ConsentRequestParameters}. */
    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
