// Stand-in for the TD ad part's shaded image loader (com.td.common.glide): only the members this SDK calls; a preload does nothing.
package com.td.common.glide.request;

import com.td.common.glide.transformation.a_2;

/** Request options. */
public final class i {
    /** Options that transform the image with {@code transformation}. */
    public static i c(a_2 transformation) {
        return new i();
    }

    /** Takes the video frame at {@code frameTimeMicros}. */
    public i a(long frameTimeMicros) {
        return this;
    }
}
