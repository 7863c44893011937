/*
 * Application entry that gives TaskRunner's config the asset file name before the base onCreate
 * runs, then starts analytics.
 */
package com.nf.demo;

import analytics.AnalyticsHelper;

import com.nf.base.BaseApplication;

import core.TaskRunner;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        TaskRunner.getConfig().OnCreate(this, "snake_lite_gp_assets.json");
        super.onCreate();
        AnalyticsHelper.init(this);
    }
}
