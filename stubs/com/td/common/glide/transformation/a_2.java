// Stand-in for the TD ad part's shaded image loader (com.td.common.glide): only the members this SDK calls; a preload does nothing.
package com.td.common.glide.transformation;

import android.content.Context;

/** A bitmap transformation. */
public final class a_2 {
    public a_2(Context context) {
    }
}
