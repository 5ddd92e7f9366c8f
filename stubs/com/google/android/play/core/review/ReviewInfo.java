// Stand-in for Play In-App Review (com.google.android.play:review): only the members this SDK calls.
package com.google.android.play.core.review;

/** A granted review flow, passed back to launchReviewFlow. */
public final class ReviewInfo {
    ReviewInfo() {
    }
}
