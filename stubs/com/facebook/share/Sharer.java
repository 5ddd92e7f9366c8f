// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): only the members this SDK calls.
package com.facebook.share;

/** Sharing. */
public interface Sharer {
    /** A successful share. */
    final class Result {
    }
}
