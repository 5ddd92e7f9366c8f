// Stand-in for Play In-App Review (com.google.android.play:review): only the members this SDK calls.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Makes a {@link ReviewManager} whose requests succeed unless a test set {@link #nextRequestError}. */
public final class ReviewManagerFactory {

    /** When set, the next review-flow request fails with it (once). */
    public static Exception nextRequestError;

    private ReviewManagerFactory() {
    }

    /** A review manager: the request answers a ReviewInfo, the launch completes. */
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                TaskCompletionSource<ReviewInfo> source = new TaskCompletionSource<>();
                Exception error = nextRequestError;
                nextRequestError = null;
                if (error != null) {
                    source.setException(error);
                } else {
                    source.setResult(new ReviewInfo());
                }
                return source.getTask();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                TaskCompletionSource<Void> source = new TaskCompletionSource<>();
                // Completes at once and shows nothing, whereas the real launch shows the review
                // flow and completes only once it ends.
                source.setResult(null);
                return source.getTask();
            }
        };
    }
}
