// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): only the members this SDK calls.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size. */
public final class AdSize {
    private final int mWidth;

    private AdSize(int width) {
        mWidth = width;
    }

    /** The anchored adaptive banner size for {@code width} dp in the current orientation. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Keeps only the width; the SDK also derives the banner height.
        return new AdSize(width);
    }
}
