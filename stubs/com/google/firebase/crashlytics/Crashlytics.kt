// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): only the members this SDK calls.
package com.google.firebase.crashlytics

import com.google.firebase.Firebase

/** The one [FirebaseCrashlytics]. */
val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
