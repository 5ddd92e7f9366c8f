// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): only the members this SDK calls.
package com.facebook;

import org.json.JSONObject;

/** The answer to a Graph request: a JSON object or an error. */
public final class GraphResponse {
    private final JSONObject mJsonObject;
    private final FacebookRequestError mError;

    public GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        mJsonObject = jsonObject;
        mError = error;
    }

    public JSONObject getJsonObject() {
        return mJsonObject;
    }

    public FacebookRequestError getError() {
        return mError;
    }
}
