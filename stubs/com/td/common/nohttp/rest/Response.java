// Stand-in for the TD ad part's shaded HTTP client (com.td.common.nohttp): only the members this SDK calls.
package com.td.common.nohttp.rest;

/** An HTTP response with a {@code T} body. */
public interface Response<T> {
    /** The HTTP status code. */
    int responseCode();
}
