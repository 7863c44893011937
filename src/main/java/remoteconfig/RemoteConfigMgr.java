package remoteconfig;

import app.firebase.FirebaseAnalyticsTracker;

import config.ConfigCallback;

/**
 * Starts Remote Config with the XML defaults; the values reach the callback.
 */
public class RemoteConfigMgr {
    public static void fetch(int defaultsId, ConfigCallback callback) {
        FirebaseAnalyticsTracker.init(defaultsId, callback);
    }
}
