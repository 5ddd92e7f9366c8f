// Stand-in for Firebase KTX (com.google.firebase:firebase-common-ktx): only the members this SDK calls.
package com.google.firebase.ktx

/** Entry point of the Firebase KTX extensions (e.g. `Firebase.analytics`). */
object Firebase
