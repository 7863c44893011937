/*
 * Bridges the app's notification bus to the Hippo analytics SDK. init reads the app key, a token
 * and a debug flag from manifest meta-data, subscribes onHPAnalyticsListener under "HPAnalytics",
 * and tries to fetch a device id. Events therefore only arrive after init. LogEvent_NFBundle
 * events reach sendEvent, which sends name-only events straight to HippoConfigAnalytics. Bundled
 * events are instead stamped with the cached device id and pushed as JSON to the "Adjust_Event"
 * channel with the token. The device id is cached in mDeviceId and fetched again on later calls
 * until it is non-empty.
 */
package com.nf.hippo.analytics;

import static com.sydedex.remoteanalytics.constant.ConstantConfig.HIPPO_DEVICE_ID;

import android.app.Activity;

import com.sydedex.remoteanalytics.analytics.HippoConfigAnalytics;
import com.nf.adapter.BaseAdapter;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

public class HPAnalytics  extends BaseAdapter
{
	private Activity mActivity = null;
	private static HPAnalytics instance = null;
	
	public HPAnalytics(){}
	/**
	 * Lazily creates a shared instance on first call; the constructor is public, so other
	 * instances can still be made directly.
	 */
	public static HPAnalytics getInstance()
	{
		if(instance == null)  
			instance = new HPAnalytics();  
	    return instance;  
	}

    private String mDeviceId = "";
    private String testToken;
    @Override
	public void init(Activity aActivity) {
		this.mActivity = aActivity;
        NFNotification.Subscribe("HPAnalytics", this, "onHPAnalyticsListener");
        // Field initializers run before init, so this value replaces the one assigned where
        // mAppKey is declared.
        mAppKey = AppInfoUtil.GetMetaStr("lib_hp_id");
        if (NFString.IsNullOrEmpty2(mAppKey)) {
            NFDebug.LogE("mAppKey is null or empty or test");
        }
        testToken = AppInfoUtil.GetMetaStr("lib_hp_adjust_token");
        if (NFString.IsNullOrEmpty2(testToken)) {
            NFDebug.LogE("testToken is null or empty or test");
        }
        if (AppInfoUtil.GetMetaBool("lib_hp_debug")) {
            HippoConfigAnalytics.openDebugLog();
        }
        // setDeviceId asks another module over the notification bus; any exception is forwarded to
        // the Firebase_Data_Log channel rather than aborting init.
        try {
            setDeviceId();
        } catch (Exception e) {
            NFNotification.Push("Firebase_Data_Log", "LogException", e);
        }
    }

    private void onHPAnalyticsListener(NFEvent obj) {
        if (obj == null)
            return;
        if (obj.mType.equals("LogEvent")) {
            // Plain events are not forwarded
        } else if (obj.mType.equals("LogEvent_NFBundle")) {
            // With one argument, the event name is sent with no params. With two or more, the
            // second argument must be an NFBundle. A count of zero sends nothing.
            if (obj.getCount() == 1) {
                sendEvent(obj.getString(), null);
            } else {
                if (obj.getCount() > 1) {
                    sendEvent(obj.getString(0), (NFBundle) obj.getObject(1));
                }
            }
        }
    }

    private void setDeviceId() {
        // Only queries while the cache is empty, so once an id is obtained later calls do nothing;
        // an empty answer leaves the SDK unset and is retried on the next bundled event.
        if (NFString.IsNullOrEmpty(mDeviceId)) {
            mDeviceId = NFNotification.PushGetString("Adjust_Get_Event", "GetAdId");
            if (!NFString.IsNullOrEmpty(mDeviceId)) {
                HippoConfigAnalytics.setDeviceId(mDeviceId);
            }
        }
    }

    private String mAppKey = "HP_APP_KEY_PLACEHOLDER";

    private void sendEvent(String eventName, NFBundle params) {
        if (params == null) {
            HippoConfigAnalytics.sendEvent(eventName);
        } else {
            setDeviceId();
            // Writes the device id into the caller's bundle itself, using whatever is cached,
            // which may still be empty.
            params.putBundle(HIPPO_DEVICE_ID, mDeviceId);
            String value = params.toMapJson();
            NFDebug.LogD(">>>2" + value);
            NFNotification.Push("Adjust_Event", "LogEvent_HP", testToken, eventName, value);
        }
    }
}
