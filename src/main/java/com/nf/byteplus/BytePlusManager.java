/*
 * Connects app-wide notification events to the AppLog analytics SDK. init subscribes to
 * "BytePlusEvent" notifications, keeps the activity, and starts the SDK at once unless
 * OpenPrivacyPolicy returns true. initSdk builds an InitConfig from resource strings and calls
 * AppLog.init. Incoming events are routed by type to event logging or user-profile updates, and
 * logging runs on the thread pool only when isOpenRunSend is set.
 */
package com.nf.byteplus;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.picker.Picker;
import com.nf.adapter.BaseAdapter;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.pool.NFThreadPool;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

import org.json.JSONException;
import org.json.JSONObject;

public class BytePlusManager extends BaseAdapter {
    private static final String KEY_FAVORITE_FOOD = "favorite_food";
    /**
     * Created lazily on the first getInstance call.
     */
    private static BytePlusManager instance;
    private boolean isDebug;
    private Activity mActivity;

    private String mFavoriteFood;

    private boolean isFirebase = false;

    public static BytePlusManager getInstance() {
        if (instance == null)
            instance = new BytePlusManager();
        return instance;
    }

    @Override
    public void init(Activity activity)
    {
        // The handler is named by string, so the private onEvent(NFEvent) overload must keep that
        // name.
        NFNotification.Subscribe("BytePlusEvent", this, "onEvent");
        this.isDebug = AppInfoUtil.GetResBool(R.bool.lib_byte_plus_debug);
        this.mActivity = activity;

        // While OpenPrivacyPolicy returns true, SDK start is skipped here and initSdk has to be
        // called separately.
        if (!AppInfoUtil.OpenPrivacyPolicy()) {
            initSdk();
        }
    }

    @Override
    public void initSdk() {
        this.isDebug = AppInfoUtil.GetResBool(R.bool.lib_byte_plus_debug);
        String appId = AppInfoUtil.GetResStr(R.string.lib_byte_plus_id);
        // An empty appId is only logged; initialisation still goes on with it.
        if(NFString.IsNullOrEmpty2(appId)) NFDebug.LogE("nf_byteplus_lib", "appId is null");
        String ch = AppInfoUtil.GetResStr(R.string.lib_byte_plus_channel);
        // Fall back to the app's channel id when no channel is configured
        String channel = NFString.IsNullOrEmpty2(ch)
                ? AppInfoUtil.getChannelId() : ch;
        InitConfig config = new InitConfig(appId, channel);

        config.setUriConfig(1);
        config.setAbEnable(false);
        config.setLogEnable(isDebug);
        // Forward SDK logs in debug builds
        if (isDebug) {
            config.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable e) {
                    NFDebug.LogD("nf_byteplus_lib", "sdk log >> " + msg);
                }
            });
        }
        // Uses mActivity, so init must have run first or this throws a NullPointerException.
        config.setPicker(new Picker(mActivity.getApplication(), config));
        config.setAutoTrackEnabled(true);
        config.setH5CollectEnable(false);
        config.setTrackCrashType(1);
        // This is a static AppLog setting, applied before AppLog.init so it covers the first
        // session.
        AppLog.setEncryptAndCompress(true);
        config.setAutoStart(true);
        AppLog.init(mActivity, config);
    }

    protected void setUserUniqueID(){
        String deviceID = "your_user_unique_id";
        AppLog.setUserUniqueID(deviceID);
    }

    private Object getEvent(NFEvent event)
    {
        Object result = null;
        if(event != null)
        {
            String event_Type = event.mType;
            switch (event_Type)
            {
                case "Init":
                    result = true;
                    break;
            }
        }
        return result;
    }

    private void onEvent(NFEvent event)
    {
        if(event == null) return;
        String event_Type = event.mType;
        // Unlisted types are ignored.
        switch (event_Type)
        {
            case "LogEvent_JSON":
                // The payload holds the event name at index 0 and a JSONObject at index 1; any
                // other object type fails the cast.
                JSONObject json = (JSONObject) event.getObject(1);
                onEvent(event.getString(0), json);
                break;
            case "LogEvent_NFBundle": {
                NFBundle bundle = (NFBundle) event.getObject(1);
                break;
            }
            case "UserProperty":
                setUserProperty(event);
                break;

        }
    }

    private void setUserProperty(NFEvent event)
    {
        JSONObject json = new JSONObject();
        // The key is at index 0 and the string value at index 1. If put throws, the stack trace is
        // printed and an empty object is still sent to profileSet.
        try { json.put(event.getString(0), event.getString(1)); } catch (JSONException e) { e.printStackTrace(); }
        AppLog.profileSet(json);
    }

    private void setUserPropertyAdd(NFEvent event)
    {
        JSONObject json = new JSONObject();
        // Adds the integer at index 1 to the profile value named at index 0.
        try { json.put(event.getString(0), event.getInt(1)); } catch (JSONException e) { e.printStackTrace(); }
        AppLog.profileIncrement(json);
    }

    /**
     * When true, events are queued on the thread pool instead of logged on the caller's thread.
     */
    public boolean isOpenRunSend;

    public void onPageStart(String name) {
    }

    public void onLevel(String level){
    }

    public void onEvent(String eventName, JSONObject jSONObject){
        if (isOpenRunSend) {
            // The task is tagged "FBLogEvent" plus the event name, and the runnable captures both
            // arguments.
            NFThreadPool.Submit("FBLogEvent", new Runnable() {
                @Override
                public void run() {
                    logEventNoRun(eventName, jSONObject);
                }
            }, eventName);
        } else {
            logEventNoRun(eventName, jSONObject);
        }
    }

    private void logEventNoRun(String eventName, JSONObject jSONObject) {
        NFDebug.LogD("nf_byteplus_lib", "logEventNoRun=" + eventName);
        // A null payload logs the event by name alone.
        if (jSONObject != null) {
            AppLog.onEventV3(eventName, jSONObject);
        } else {
            AppLog.onEventV3(eventName);
        }
    }
}
