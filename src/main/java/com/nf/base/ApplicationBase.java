/*
 * Application base that sets a WebView data directory suffix while the base context is attached.
 * onCreate then initialises, in order, AdCore with this application, the SDK initializer, and
 * AdCore's service and splash managers.
 */
package com.nf.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import core.AdCore;

import gameKillerApp.ApplicationWrapper;

import util.SdkInitializer;

public class ApplicationBase extends ApplicationWrapper {
    public ApplicationBase() {
        super(0);
    }

    public void setWebViewDataSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // setDataDirectorySuffix exists only from API 28 and must be called before any WebView
            // is created in the process. That is why the call has a version guard and runs from
            // attachBaseContext, ahead of onCreate.
            WebView.setDataDirectorySuffix("my_suffix");
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        setWebViewDataSuffix();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdCore.getInstance().initApplication(this);
        SdkInitializer.init(this);
        AdCore.serviceManager().init();
        AdCore.splashManager().init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
