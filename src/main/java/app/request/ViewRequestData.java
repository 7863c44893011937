package app.request;

import android.view.View;

import concurrent.BackgroundJob;

/** A [Disposable] bound to a [View] and its current job. */
public final class ViewRequestData implements Disposable {
    public void setJob(BackgroundJob job) {
        this.job = job;
    }

    public final View view;
    /**
     * Volatile, so a job set through setJob on one thread is seen by readers on other threads.
     */
    public volatile BackgroundJob job;

    public ViewRequestData(View view, BackgroundJob job) {
        this.view = view;
        this.job = job;
    }
}
