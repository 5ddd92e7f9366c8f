// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks): only the members this SDK calls.
package com.google.android.gms.tasks;

/** Makes a {@link Task} and completes it. */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> mTask = new Task<>();

    public Task<TResult> getTask() {
        return mTask;
    }

    /** Completes the task with a result. */
    public void setResult(TResult result) {
        // Completing twice overwrites the first outcome here; the real source throws
        // IllegalStateException instead.
        mTask.complete(result, null);
    }

    /** Completes the task with a failure. */
    public void setException(Exception exception) {
        mTask.complete(null, exception);
    }
}
