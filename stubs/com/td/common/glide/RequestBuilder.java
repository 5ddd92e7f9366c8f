// Stand-in for the TD ad part's shaded image loader (com.td.common.glide): only the members this SDK calls; a preload does nothing.
package com.td.common.glide;

import com.td.common.glide.request.i;

/** One image request. */
public final class RequestBuilder {
    RequestBuilder() {
    }

    /** Applies {@code options}. */
    public RequestBuilder a(i options) {
        return this;
    }

    /** Preloads the image: does nothing here. */
    public void X() {
    }
}
