package com.nf.ad.data;

import com.nf.util.NFBundle;

import util.StringUtil;
import util.TimeUtil;

import app.log.AdLog;

import constants.AnalyticsKeys;

import core.TaskRunner;

public class AdAnalytics {
    private static long mInitTime;
    private static String _platform;
    /**
     * Sends an ad analytics event. Empty optional values are left out of the event.
     *
     * @param eventType      ad event type
     * @param eventName      optional value
     * @param adPlatform     optional value
     * @param key1           optional value
     * @param key2           optional value
     * @param value          sent only when greater than 0
     * @param duration_time  milliseconds, sent in seconds when not negative
     */
    public static void Analytics(String eventType, String eventName, String adPlatform,
                                 String key1, String key2, double value, long duration_time) {

        // A missing platform is only logged; the event is still built and sent.
        if (StringUtil.isEmpty(_platform)) {
            AdLog.error("nf_ad", "platform is null");
        }
        // A null eventType is only logged and is still put into the bundle.
        if (eventType == null) {
            AdLog.error("nf_ad", "ad type is null");
        }

        NFBundle bundle = NFBundle.create(AnalyticsKeys.BUNDLE_CATEGORY,_platform);
        bundle.name =AnalyticsKeys.EVENT_NAME;

        bundle.putString(AnalyticsKeys.KEY_AD_TYPE, eventType);
        if (!StringUtil.isEmpty(eventName)) {
            bundle.putString(AnalyticsKeys.KEY_PARAM1, eventName);
        }
        if (!StringUtil.isEmpty(adPlatform)) {
            bundle.putString(AnalyticsKeys.KEY_PARAM2, adPlatform);
        }
        if (!StringUtil.isEmpty(key1)) {
            bundle.putString(AnalyticsKeys.KEY_PARAM3, key1);
        }

        if (!StringUtil.isEmpty(key2)) {
            bundle.putString(AnalyticsKeys.KEY_PARAM4, key2);
        }

        // Converts milliseconds to seconds, e.g. 2500 ms becomes 2.5. Passing -1 leaves the
        // duration out.
        if (duration_time >= 0) {
            bundle.putDouble(AnalyticsKeys.KEY_DURATION, duration_time / 1000.0);
        }

        if (value > 0) {
            bundle.putDouble("value", value);
        }

        // With no analytics instance the event is dropped without any log.
        if (TaskRunner.getAnalytics() != null)
            TaskRunner.getAnalytics().logBundleEvent(AnalyticsKeys.EVENT_NAME, bundle);
        // The bundle is returned for reuse after logging, so it must not be touched after this
        // call.
        bundle.recycle();
    }
    public static void SetPlatform(String platform) {
        _platform = platform;
    }
    /**
     * Records the start time that AnaInitSuccess measures against. The -1 arguments leave out both
     * value and duration.
     */
    public static void AnaInit() {
        mInitTime = TimeUtil.currentTimeMillis();
        Analytics("init", "", "",
                "", "", -1,-1);
    }

    public static void AnaInitSuccess() {
        long now = TimeUtil.currentTimeMillis();
        // The duration is only meaningful if AnaInit ran first, because mInitTime stays 0 until
        // then.
        Analytics(AnalyticsKeys.INIT_SUCCESS, "", "", "",
                "", -1, now - mInitTime);
    }
}
