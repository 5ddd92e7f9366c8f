// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.mediation;

/** An ad format. */
public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTERSTITIAL");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APP_OPEN");
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE");

    private final String mLabel;

    private MaxAdFormat(String label) {
        mLabel = label;
    }

    /** The format's label. */
    public String getLabel() {
        return mLabel;
    }

    /** The format's display name. */
    public String getDisplayName() {
        // The display name here is the same as the label; in MAX it is a readable name such as
        // Banner.
        return mLabel;
    }
}
