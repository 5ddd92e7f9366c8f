// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): only the members this SDK calls.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A Graph API request. {@code executeAsync} answers on the main looper with the first of {@code nextResponses},
 * or with a response holding neither JSON nor error when a test set none.
 */
public class GraphRequest {
    /** Test control: the responses the next requests answer with, in order. */
    public static final Deque<GraphResponse> nextResponses = new ArrayDeque<>();

    private final Callback mCallback;
    private Bundle mParameters;

    /** The answer of a request. */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /** The answer of a "me" request. */
    public interface GraphJSONObjectCallback {
        void onCompleted(org.json.JSONObject obj, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        // Token, path and method are dropped, so every request answers from nextResponses alike;
        // the SDK sends them with the request.
        mParameters = parameters != null ? parameters : new Bundle();
        mCallback = callback;
    }

    /** A request for the user of {@code accessToken}. */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, null, null, HttpMethod.GET, callback == null ? null
                : response -> callback.onCompleted(response.getJsonObject(), response));
    }

    public Bundle getParameters() {
        return mParameters;
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /** The Graph API version; none is set here. */
    public String getVersion() {
        return null;
    }

    /** Posts the answer to the main looper. */
    public void executeAsync() {
        // Returns nothing and makes no network call, while the SDK's executeAsync returns the
        // running task.
        GraphResponse next;
        synchronized (nextResponses) {
            next = nextResponses.poll();
        }
        GraphResponse response = next != null ? next : new GraphResponse(null, null);
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(() -> mCallback.onCompleted(response));
        }
    }
}
