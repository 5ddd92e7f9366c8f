// Stand-in for Firebase (com.google.firebase:firebase-common): only the members this SDK calls.
package com.google.firebase;

import android.content.Context;

/** The Firebase app; nothing needs setting up here. */
public final class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    private FirebaseApp() {
    }

    /** Answers the one FirebaseApp. */
    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
