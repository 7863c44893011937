/*
 * Base for ad providers: subclasses report availability, show an ad of a given type with a
 * callback, and release resources, while the loaded, enabled and initialized flags start false.
 */
package com.nf.base;

import android.app.Activity;

import com.nf.adapter.SdkAdapter;

import callback.ResultCallback;

public abstract class AdProviderBase extends SdkAdapter {

    public boolean loaded;
    public boolean enabled = false;
    public boolean initialized = false;

    public abstract boolean isAvailable();

    public abstract void show(Activity activity, int adType, ResultCallback callback);

    public abstract void release();

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
