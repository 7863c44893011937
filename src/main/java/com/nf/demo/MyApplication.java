package com.nf.demo;

import analytics.AnalyticsHelper;

import com.nf.base.BaseApplicationCore;

import core.AdCore;

public class MyApplication extends BaseApplicationCore {
    @Override
    public void onCreate() {
        // The config asset is loaded before super.onCreate(), and analytics starts after it.
        AdCore.configLoader().onCreate(this, "snake_lite_gp_assets.json");
        super.onCreate();
        AnalyticsHelper.init(this);
    }
}
