// Stand-in for the LevelPlay SDK (com.unity3d.ads-mediation:mediation-sdk): only the members this SDK calls.
package com.unity3d.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.util.ArrayList;
import java.util.List;

public final class LevelPlay {

    /** Ad formats an init request may name. */
    public enum AdFormat { NATIVE_AD }

    /** Test control: network name of every ad that loads from now on. */
    public static String loadedAdNetwork = "";
    /** Test control: revenue of every ad that loads from now on. */
    public static double loadedAdRevenue = 0.0;
    /** Test control: the next ad load of any format fails with this error (used once). */
    public static LevelPlayAdError nextLoadError;
    /** Test control: the next init fails with this error (used once). */
    public static LevelPlayInitError nextInitError;

    private static final List<LevelPlayImpressionDataListener> sImpressionListeners = new ArrayList<>();

    private LevelPlay() {
    }

    /** Answers on the main looper: success, or the failure a test set in {@link #nextInitError}. */
    public static void init(Activity context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        // The request is ignored and nothing goes over the network, while LevelPlay sends the app
        // key and user id to its servers and can fail on its own.
        LevelPlayInitError error = nextInitError;
        nextInitError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onInitFailed(error);
            } else {
                listener.onInitSuccess(new LevelPlayConfiguration());
            }
        });
    }

    public static void addImpressionDataListener(LevelPlayImpressionDataListener listener) {
        sImpressionListeners.add(listener);
    }

    public static void removeImpressionDataListener(LevelPlayImpressionDataListener listener) {
        sImpressionListeners.remove(listener);
    }

    /** Hands impression data to every listener; the ads of this stand-in call it when they are shown. */
    public static void notifyImpression(LevelPlayImpressionData data) {
        for (LevelPlayImpressionDataListener listener : new ArrayList<>(sImpressionListeners)) {
            listener.onImpressionSuccess(data);
        }
    }
}
