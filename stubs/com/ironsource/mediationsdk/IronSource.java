// Stand-in for the LevelPlay SDK, ironSource part (com.unity3d.ads-mediation:mediation-sdk): only the members this SDK calls.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {
    private IronSource() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /**
     * Does nothing here; the real call hands the key and value to the mediation SDK.
     */
    public static void setMetaData(String key, String value) {
    }
}
