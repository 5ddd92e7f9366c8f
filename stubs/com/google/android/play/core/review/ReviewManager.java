// Stand-in for Play In-App Review (com.google.android.play:review): only the members this SDK calls.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

/** Requests and launches the in-app review flow. */
public interface ReviewManager {
    /** Asks for a review flow; the task answers its ReviewInfo. */
    Task<ReviewInfo> requestReviewFlow();

    /** Launches the review flow; the task completes when it ends. */
    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
