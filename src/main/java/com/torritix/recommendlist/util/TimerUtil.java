/*
 * Runs a callback on a Handler every timeInterval milliseconds until stopped. start builds a
 * self-reposting Runnable once and schedules its first run. stop removes pending posts and clears
 * isRunning, which the Runnable checks before it reschedules. A stopped timer can be started again
 * and reuses the same Runnable.
 */
package com.torritix.recommendlist.util;

import android.os.Handler;

public class TimerUtil {
    public int timeInterval;
    public Handler handler;
    public Runnable callback;
    public Runnable runnable;
    public boolean isRunning = false;

    public TimerUtil(Runnable timeFlagCallback, int timeInterval) {
        this.timeInterval = timeInterval;
        // The no-argument Handler uses the looper of the constructing thread, so the callback runs
        // on that thread.
        handler = new Handler();
        this.callback = timeFlagCallback;
    }

    public Runnable getCallback() {
        return callback;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void start() {
        // A second start while running is ignored, so only one chain of posts exists.
        if (isRunning) {
            Logger.d("[TimerUtil] timer is running .");
            return;
        }
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    Logger.i("[TimerUtil] timer fired.");
                    if (callback != null)
                        callback.run();
                    // Re-posting after the callback makes the period timeInterval plus the
                    // callback's run time. A setTimeInterval call applies from the next post. A
                    // stop from the callback ends the timer.
                    if (isRunning)
                        handler.postDelayed(runnable, timeInterval);
                }
            };
        }

        Logger.i("[TimerUtil] timer is started, timeInterval:" + timeInterval);
        // The first run comes one interval after start, not immediately.
        handler.postDelayed(runnable, timeInterval);
        isRunning = true;
    }

    public void stop() {
        // Clearing isRunning also keeps a run that is already in progress from posting again.
        handler.removeCallbacks(runnable);
        isRunning = false;
        Logger.i("[TimerUtil] timer is stopped.");
    }
}
