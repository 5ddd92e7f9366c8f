// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): only the members this SDK calls.
package com.google.firebase.crashlytics;

/** Firebase Crashlytics; it reports nothing here. */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Accepted; nothing is reported. */
    public void setUserId(String identifier) {
    }
}
