// Stand-in for the Adjust SDK v5 (com.adjust.sdk:adjust-android): only the members this SDK calls.
package com.adjust.sdk;

/** How much the SDK logs. */
public enum LogLevel {
    VERBOSE,
    SUPPRESS
}
