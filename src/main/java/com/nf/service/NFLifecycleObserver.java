/*
 * Measures time spent in the background and reports it to AdManagerHub. onPause stamps the time
 * unless an ad is showing, and the next onResume reports the gap and clears the mark.
 */
package com.nf.service;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import manager.AdManagerHub;

import tools.AdLogger;

public class NFLifecycleObserver implements DefaultLifecycleObserver {
    public long pauseTime = 0;
    public long resumeTime = 0;
    public boolean hasPauseRecord = false; // 标记是否有暂停记录

    @Override
    public void onStart(LifecycleOwner owner) {
        AdLogger.i("nf_common_lib", "LifecycleObserver onStart");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        AdLogger.i("nf_common_lib", "LifecycleObserver onResume");
        // 切入前台
        if (hasPauseRecord) {
            // E.g. a pause at 10000 ms and a resume at 13500 ms reports 3500 ms; a pause while an
            // ad is on screen leaves no record, so the following resume reports nothing.
            resumeTime = System.currentTimeMillis();
            long durationMs = resumeTime - pauseTime;
            AdManagerHub.getInstance().recordBackgroundDuration(durationMs);
            // 重置pauseTime
            pauseTime = 0;
        }
        hasPauseRecord = false; // 每次resume都清除记录
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        AdLogger.i("nf_common_lib", "LifecycleObserver onPause");
        //切出前台
        if (!AdManagerHub.getInstance().isShowingAd()) {
            pauseTime = System.currentTimeMillis();
            hasPauseRecord = true; // 标记有暂停记录
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        AdLogger.i("nf_common_lib", "LifecycleObserver onDestroy");
    }
}
