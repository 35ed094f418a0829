package com.obrerel.bj.game;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public final class ReviewFlow {
    private static ReviewFlow instance;

    //Private constructor
    private ReviewFlow() {

    }

    //Returns the single instance of this class, creating it if necessary
    public static ReviewFlow getInstance() {
        if (instance == null) {
            instance = new ReviewFlow();
        }
        return instance;
    }

    /**
     * The review flow is launched only when the ReviewInfo request succeeds. Failures are silently
     * dropped.
     */
    public void review(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                ReviewInfo reviewInfo = task1.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {

                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            }
        });
    }
}
