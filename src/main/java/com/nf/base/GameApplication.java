/*
 * Stores the application in a static field only after BaseApplication's startup, so the field is
 * null during that startup.
 */
package com.nf.base;

import android.app.Application;

public abstract class GameApplication extends BaseApplication {
    public static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
