// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): only the members this SDK calls.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** Logs app events; this stand-in sends nothing. */
public final class AppEventsLogger {
    /** Test control: the names of the events logged, in order. */
    public static final java.util.List<String> loggedEvents = new java.util.concurrent.CopyOnWriteArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        // Keeps only the name; the SDK queues the event with its value and parameters to send.
        loggedEvents.add(eventName);
    }
}
