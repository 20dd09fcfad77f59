// Stand-in for the Play review library's ReviewInfo: the review dialog's intent, and whether
// there is nothing to show.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public final class ReviewInfo {
    private final PendingIntent confirmationIntent;
    private final boolean noReviewToShow;

    public ReviewInfo(PendingIntent confirmationIntent, boolean noReviewToShow) {
        this.confirmationIntent = confirmationIntent;
        this.noReviewToShow = noReviewToShow;
    }

    public PendingIntent j() {
        return confirmationIntent;
    }

    public boolean k() {
        return noReviewToShow;
    }
}
