package util;

import android.app.Application;

import com.nf.util.AppInfoUtil;

/**
 * Holds the application for the helpers that need a context without being handed one, and gives
 * it to AppInfoUtil, whose getters all read through it.
 */
public class AppHolder {
    private static Application application;

    public static void init(Application app) {
        application = app;
        AppInfoUtil.SetContext(app);
    }

    public static Application get() {
        return application;
    }
}
