// Stand-in for the ironSource Ad Quality SDK (com.unity3d.ads-mediation:adquality-sdk): only the members this SDK calls.
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class IronSourceAdQuality {
    private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();

    private IronSourceAdQuality() {
    }

    public static IronSourceAdQuality getInstance() {
        return INSTANCE;
    }

    /** Tells the config's init listeners of success, on the main looper. */
    public void initialize(Context context, String appKey, ISAdQualityConfig config) {
        // Always reports success and ignores the app key, unlike the real SDK, which can report a
        // failed initialization.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ISAdQualityInitListener listener : config.mInitListeners) {
                listener.adQualitySdkInitSuccess();
            }
        });
    }
}
