// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): only the members this SDK calls.
package com.google.firebase.analytics

import android.os.Bundle

/** Firebase Analytics; each logged event is kept in [loggedEvents]. */
class FirebaseAnalytics internal constructor() {

    /** Keeps the event in [loggedEvents]. */
    fun logEvent(name: String, params: Bundle?) {
        // Only kept in memory; the real logEvent sends the event to Google Analytics for Firebase.
        loggedEvents.add(name to params)
    }

    companion object {
        /** Events logged so far (name, parameters), for tests to read. */
        @JvmField
        val loggedEvents: MutableList<Pair<String, Bundle?>> = java.util.Collections.synchronizedList(mutableListOf())

        internal val instance = FirebaseAnalytics()
    }
}
