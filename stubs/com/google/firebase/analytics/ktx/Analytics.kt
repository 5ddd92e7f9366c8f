// Stand-in for Firebase Analytics KTX (com.google.firebase:firebase-analytics-ktx): only the members this SDK calls.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/** The one [FirebaseAnalytics]. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
