/*
 * Base Application that sets a WebView data directory suffix as soon as the context attaches. On
 * create it hands itself to TaskRunner, sets up AppHolder, starts TaskRunner and then initialises
 * local notifications through its adapter manager.
 */
package com.nf.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import util.AppHolder;

import core.TaskRunner;

public abstract class BaseApplication extends Application {


    public void configureWebViewSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later this must run before any WebView is created in the process,
            // which is why attachBaseContext calls it.
            WebView.setDataDirectorySuffix("my_suffix");
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        configureWebViewSuffix();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // The hub receives the application before AppHolder is set up and before the hub and its
        // registered services start.
        TaskRunner.onAppCreate(this);

        AppHolder.init(this);

        TaskRunner.initialize();
        TaskRunner.adapterManager().initLocalNotification();
    }
}
