/*
 * Contract each analytics backend implements: initialized with an app key, channel and secret,
 * then sends named events with string attributes, toggles logging and is torn down by onDestory.
 */
package com.sydedex.remoteanalytics.core;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public interface Analytics {
    void init(Application application, Context context, String appKey, String channel, String secret);
    void sendEvent(String eventName, Map<String, String> attributes);
    void setLogEnabled(boolean enable);
    void onDestory();
}
