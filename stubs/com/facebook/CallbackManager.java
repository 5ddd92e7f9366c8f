// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): only the members this SDK calls.
package com.facebook;

import android.content.Intent;

/** Hands activity results to the SDK's dialogs. */
public interface CallbackManager {
    /** Returns whether the result was the SDK's; this stand-in's dialogs answer by themselves, so never. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Makes callback managers. */
    final class Factory {
        private Factory() {
        }

        /** A new callback manager. */
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
