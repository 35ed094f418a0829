// Stand-in for Play in-app review: both steps complete successfully and no dialog is shown;
// the launch is logged so that it can be seen.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review flow launched for " + activity.getPackageName());
        return new Task<>(null, null);
    }
}
