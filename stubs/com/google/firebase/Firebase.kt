// Stand-in for Firebase (com.google.firebase:firebase-common): only the members this SDK calls.
package com.google.firebase

/** Entry point of the Firebase Kotlin extensions (e.g. `Firebase.crashlytics`). */
object Firebase
