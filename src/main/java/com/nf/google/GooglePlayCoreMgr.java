/*
 * A lazily created singleton registers under its module name and subscribes to the GooglePlayCore
 * bus channel on the first getInstance call. After that, the one NFReview opens the review on
 * whatever activity SdkAdapter reports when the event arrives.
 */
package com.nf.google;

import com.nf.adapter.SdkAdapter;
import com.nf.event.NFEvent;
import com.nf.google.review.NFReview;

import core.TaskRunner;
import events.AdEventListener;
import events.AnalyticsEvent;

/**
 * The Play Core module "nf_google_play_core": the game's GotoReview command opens the in-app
 * review.
 */
public class GooglePlayCoreMgr extends SdkAdapter implements AdEventListener {
    static GooglePlayCoreMgr instance;
    private final NFReview mReview = new NFReview();

    public static GooglePlayCoreMgr getInstance() {
        if (instance == null) {
            instance = new GooglePlayCoreMgr();
            TaskRunner.adapterManager().register("nf_google_play_core", instance);
            TaskRunner.getEventBus().addListener(AnalyticsEvent.GooglePlayCore, instance);
        }
        return instance;
    }

    @Override
    public void onEvent(NFEvent event) {
        // Any other action is ignored.
        if ("GotoReview".equals(event.mEventAction)) {
            mReview.gotoReview(getActivity());
        }
    }
}
