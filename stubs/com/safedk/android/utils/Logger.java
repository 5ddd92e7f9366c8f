// Stand-in for SafeDK's Logger (com.safedk.android.utils): only the members this SDK calls.
package com.safedk.android.utils;

/** SafeDK's log (it logs nothing here). */
public final class Logger {
    private Logger() {
    }

    /** Logs a debug message (no effect here). */
    public static void d(String message) {
    }
}
