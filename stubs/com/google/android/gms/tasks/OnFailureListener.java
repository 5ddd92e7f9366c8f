// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks): only the members this SDK calls.
package com.google.android.gms.tasks;

/** Hears that a task failed. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
