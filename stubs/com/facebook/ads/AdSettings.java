// Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk): only the members this SDK calls.
package com.facebook.ads;

/** Audience Network settings; this stand-in keeps none. */
public final class AdSettings {
    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] dataProcessingOptions) {
    }
}
