// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): only the members this SDK calls.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

/** Cloud Messaging: the token request answers {@link #currentToken}, or fails as without Play services. */
public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** The token that token requests answer; null (the default): they fail with an IOException. */
    public static String currentToken;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** A task that answers {@link #currentToken}, or fails when none is set. */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        if (currentToken != null) {
            source.setResult(currentToken);
        } else {
            // Fails at once when no token is set, whereas the real call fetches the token
            // asynchronously from Firebase.
            source.setException(new IOException());
        }
        return source.getTask();
    }
}
