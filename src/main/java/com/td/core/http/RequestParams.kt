/*
 * Wraps a parameter map for HttpClient.post, which skips the null values. The map is stored as
 * given.
 */
package com.td.core.http

/**
 * The parameters of a request; null values are left out.
 */
class RequestParams private constructor(internal val mParams: Map<String, Any?>) {
    companion object {
        /** An empty parameter map to fill. */
        fun newParams(): MutableMap<String, Any> = HashMap()

        /** The parameters of [params]. */
        fun of(params: Map<String, Any?>): RequestParams = RequestParams(params)
    }
}
