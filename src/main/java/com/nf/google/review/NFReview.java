/*
 * Opens the Google Play in-app review flow for an activity, falling back to the store page through
 * CommonService when the review request fails. gotoReview asks the ReviewManager for a ReviewInfo
 * asynchronously. On success it stores the result and calls launchGoogle, which needs that stored
 * ReviewInfo to start the flow.
 */
package com.nf.google.review;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.nf.service.CommonService;
import com.nf.util.debug.NFDebug;

public class NFReview {

    /**
     * Created on the first gotoReview call from that call's activity and reused afterwards.
     */
    ReviewManager mReviewManager;
    /**
     * Holds the result of the latest successful request; launchGoogle reads it, so it must be set
     * before that call.
     */
    ReviewInfo reviewInfo;

    public void gotoReview(Activity activity) {
        try {
            // 谷歌商店评价
            if (mReviewManager == null) {
                mReviewManager = ReviewManagerFactory.create(activity);
            }
            Task<ReviewInfo> request = mReviewManager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        reviewInfo = task.getResult();
                        launchGoogle(activity);
                    } else {
                        // Review flow could not be requested, fall back to the store page
                        NFDebug.LogD("NFReview Connection failed");
                        CommonService.getInstance().launchMarket(activity);
                    }
                }
            });
        }catch (ActivityNotFoundException e){
            // 找不到应用商店，所以打开市场
            CommonService.getInstance().launchMarket(activity);
        }
    }

    private void launchGoogle(Activity activity) {
        // Runs inside the request's completion listener, right after reviewInfo was set.
        Task<Void> flow = mReviewManager.launchReviewFlow(activity, reviewInfo);
        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Logs on any completion, since the task's outcome is not checked.
                NFDebug.LogD("NFReview Successful");
            }
        });
    }

}
