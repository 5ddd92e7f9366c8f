// Stand-in for the TD ad part's shaded image loader (com.td.common.glide): only the members this SDK calls; a preload does nothing.
package com.td.common.glide.frame;

/** A video-frame model for the URL {@code url}. */
public final class c {
    public c(String url) {
    }
}
