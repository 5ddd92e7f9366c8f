// Stand-in for the TD ad part's shaded image loader (com.td.common.glide): only the members this SDK calls; a preload does nothing.
package com.td.common.glide;

import android.content.Context;

/** The loader's entry point. */
public final class c {
    private c() {
    }

    /** The request manager for {@code context}. */
    public static RequestManager e(Context context) {
        return new RequestManager();
    }
}
