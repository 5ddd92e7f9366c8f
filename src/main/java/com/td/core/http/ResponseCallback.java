package com.td.core.http;

import com.td.common.nohttp.rest.Response;

/**
 * The answer to a request of {@link HttpClient}. {@code what} is the request's number.
 */
public abstract class ResponseCallback {
    /** HTTP 200, with the body. */
    public abstract void onRequestSucceed(int what, String data);

    /** Any other HTTP status. */
    public abstract void onCodeError(int what, Response<String> response);

    /** No HTTP answer; the response carries status 0. */
    public abstract void onRequestFailed(int what, Response<String> response);
}
