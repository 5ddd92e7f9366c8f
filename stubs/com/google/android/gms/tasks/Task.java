// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks): only the members this SDK calls.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pending result of an asynchronous call, completed through a {@link TaskCompletionSource}.
 * Listeners are called on the main looper once the task is complete.
 */
public class Task<TResult> {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final List<Runnable> mListenerCalls = new ArrayList<>();
    private boolean mComplete;
    private TResult mResult;
    private Exception mException;

    Task() {
    }

    /** True if the task completed with a result. */
    public synchronized boolean isSuccessful() {
        return mComplete && mException == null;
    }

    /** The result, null until the task succeeded. */
    public synchronized TResult getResult() {
        // Answers null before completion and after a failure, whereas the real Task throws
        // IllegalStateException when incomplete and RuntimeExecutionException when it failed.
        return mResult;
    }

    /** The failure, null unless the task failed. */
    public synchronized Exception getException() {
        return mException;
    }

    /** Calls the listener when the task completes, whether it succeeded or failed. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addListenerCall(() -> listener.onComplete(this));
    }

    /** Calls the listener if the task fails. */
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addListenerCall(() -> {
            Exception exception = getException();
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
    }

    synchronized void complete(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
        mComplete = true;
        postListenerCalls();
    }

    private synchronized Task<TResult> addListenerCall(Runnable call) {
        mListenerCalls.add(call);
        if (mComplete) {
            postListenerCalls();
        }
        return this;
    }

    private void postListenerCalls() {
        for (Runnable call : mListenerCalls) {
            MAIN_HANDLER.post(call);
        }
        mListenerCalls.clear();
    }
}
