// Stand-in for the TD ad part's shaded image loader (com.td.common.glide): only the members this SDK calls; a preload does nothing.
package com.td.common.glide;

import com.td.common.glide.request.i;

/** Starts image requests. */
public final class RequestManager {
    RequestManager() {
    }

    /** Sets the default options of this manager's requests. */
    public RequestManager b(i options) {
        return this;
    }

    /** A request for {@code model}. */
    public RequestBuilder a(com.td.common.glide.frame.c model) {
        return new RequestBuilder();
    }
}
