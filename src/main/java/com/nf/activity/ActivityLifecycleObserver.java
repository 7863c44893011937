/*
 * Measures how long the app stays paused and hands that duration to the host's splash ad check on
 * resume. onPause records pausedAt and sets paused, except when the host has an external launch
 * pending. Such pauses therefore trigger no check. onResume consumes the record and clears paused.
 */
package com.nf.activity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import core.TaskRunner;
import app.log.AdLog;

public class ActivityLifecycleObserver implements DefaultLifecycleObserver {
    /**
     * Wall-clock milliseconds of the last counted pause, reset to 0 after each resume check.
     */
    public long pausedAt = 0;
    public long resumedAt = 0;
    public boolean paused = false;
    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        AdLog.log("nf_common", "ActivityLifecycleObserver onStart");

    }

    @Override
    public void onResume(LifecycleOwner owner) {
        AdLog.log("nf_common", "ActivityLifecycleObserver onResume");
        // A duration exists only after a counted pause. For example, a pause at 10000 ms and a
        // resume at 13500 ms report 3500.
        if (paused) {
            resumedAt = System.currentTimeMillis();
            // 上报从暂停到恢复的时长
            long pausedDuration = resumedAt - pausedAt;
            TaskRunner.host().checkSplashAd(pausedDuration);
            pausedAt = 0;
        }

        paused = false;
    }

    @Override

    public void onPause(LifecycleOwner owner) {
        AdLog.log("nf_common", "ActivityLifecycleObserver onPause");
        // A pause during a pending external launch leaves paused and pausedAt unchanged, so the
        // next resume skips the check unless an earlier pause is still recorded.
        if (TaskRunner.host().pendingExternalLaunch) {
            // 此状态下不记录暂停时间
        }
        else
        {
            pausedAt = System.currentTimeMillis();
            paused = true;
        }

    }

    @Override

    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        AdLog.log("nf_common", "ActivityLifecycleObserver onDestroy");
    }
}
