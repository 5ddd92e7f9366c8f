// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks): only the members this SDK calls.
package com.google.android.gms.tasks;

/** Hears that a task completed. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
