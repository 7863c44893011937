/*
 * Wires an app to a remote analytics platform chosen by type, then adds preset constants, variates
 * and event-name filters that arrive by local broadcast or through the Reflection class.
 * `schedule` must run before `init`, because `init` returns early once `schedule` has cleared
 * `isSchedule`. `init` loads the platform object by reflection, swaps the stored session
 * timestamp, registers the receiver, and loads presets. It then starts foreground-time tracking
 * and sends an inited event. All state is static, so every call shares one set of presets, and
 * `sendEvent` merges the preset constants into each event it forwards.
 */
package com.sydedex.remoteanalytics.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sydedex.remoteanalytics.BuildConfig;
import com.sydedex.remoteanalytics.bean.PlatformType;
import com.sydedex.remoteanalytics.constant.ConstantConfig;
import com.sydedex.remoteanalytics.core.Analytics;
import com.sydedex.remoteanalytics.listener.ForegroundCallbacks;
import com.sydedex.remoteanalytics.remoteConfig.ConstantDefaults;
import com.sydedex.remoteanalytics.util.AppUtil;
import com.sydedex.remoteanalytics.util.DataTypeConversionUtil;
import com.sydedex.remoteanalytics.util.DeviceInformationUtil;
import com.sydedex.remoteanalytics.util.Logger;
import com.sydedex.remoteanalytics.util.SessionTimeStampHelper;
import com.sydedex.remoteanalytics.util.SessionTimeStampUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程配置SDK入口：初始化统计平台、接收预置常量/变量/过滤器并上报事件。
 */
public class HippoConfigAnalytics {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance; only isEnableHippoConfigAnalytics is an instance method, all other state is
     * static.
     */
    private volatile static HippoConfigAnalytics hippoConfigAnalytics;

    /**
     * Set only by init from getPlatformByType; stays null until init succeeds, so sendEvent and
     * the foreground listener rely on init having run first.
     */
    private static Analytics analytics;


    public static HippoConfigAnalytics getInstance() {
        if (hippoConfigAnalytics == null) {
            synchronized (HippoConfigAnalytics.class) {
                if (hippoConfigAnalytics == null) {
                    hippoConfigAnalytics = new HippoConfigAnalytics();
                }
            }
        }
        return hippoConfigAnalytics;
    }

    /**
     * Analytics 初始化方法
     *
     * @param context Activity 的 Context
     */
    public static void init(Context context, String appKey, String appSecret, String apiKey) {
        // Defaults the platform type to PlatformType.ALIYUN.
        init(context, appKey, appSecret, apiKey, PlatformType.ALIYUN);
    }


    /**
     * 指定平台的初始化方法
     *
     * @param context Activity 的 Context
     */
    public static void init(Context context, String appKey, String appSecret, String apiKey, PlatformType type) {

        // A repeat call returns here, so the receiver, listener and inited event are set up only
        // once per process.
        if (mInitSuccess) {
            Logger.i("HippoConfigAnalytics init success.");
            return;
        }
        Logger.i("init context: " + context);

        // isSchedule is cleared by schedule() when the app has been installed longer than the
        // configured day count; in that case nothing is set up.
        if (!isSchedule) {
            Logger.i("New user life time is end.  isSchedule: " + isSchedule);
            return;
        }

        //拼装版本名
        String hippoSdkVersionName = BuildConfig.VERSION_NAME;
        //拼装版本号
        int hippoSdkVersionCode = BuildConfig.VERSION_CODE;
        Logger.i("hippo_analytics_sdk_version_name:" + hippoSdkVersionName + ", hippo_analytics_sdk_version_code:" + hippoSdkVersionCode);

        Application applicationContext = AppUtil.application();

        if (context instanceof Activity) {
            mContext = context;

            // The ALIYUN type needs both appKey and appSecret; every other type only needs appKey,
            // so a null appSecret passes for them.
            if (type == PlatformType.ALIYUN && (appKey == null || appSecret == null)) {
                Logger.e("HippoConfigAnalytics init failed. Aliyun's appKey or Aliyun's appSecret is null.");
                return;
            } else {
                if (appKey == null) {
                    Logger.e("HippoConfigAnalytics init failed. appKey is null.");
                    return;
                }
            }

            // A type with no class mapping, or a class that fails to load, yields null and makes
            // init throw rather than return quietly.
            analytics = getPlatformByType(type);

            if (analytics == null) {
                throw new RuntimeException(String.format("Error to create the platform instacne for %s", type.getName()));
            }

            // Re-applies debug logging to the new platform object when openDebugLog was called
            // before init, since at that time analytics was still null.
            if (isDebug) {
                openDebugLog();
            }

            analytics.init(applicationContext, mContext, appKey, appSecret, apiKey);
            // lastSessionTimeStamp
            sessionTimeStampUtil = SessionTimeStampHelper.read(context);
            // The previous launch time (seconds) must be read before the overwrite below; it
            // becomes last_session_timestamp in the update event and bounds the foreground time
            // check. With nothing stored it stays "0".
            if (sessionTimeStampUtil != null) {
                lastSessionTimeStamp = String.valueOf(sessionTimeStampUtil.getLastSessionTimeStamp());
            }
            // Replaces the stored value with this launch's time in seconds, so the next process
            // start sees this session as the last one.
            sessionTimeStampUtil = new SessionTimeStampUtil();
            sessionTimeStampUtil.setLastSessionTimeStamp(System.currentTimeMillis() / 1000L);
            SessionTimeStampHelper.write(context, sessionTimeStampUtil);

            localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Constants arrive as a serializable whose string form is JSON; a parse
                    // failure is only logged and leaves presetConstants as it was.
                    Serializable constants = intent.getSerializableExtra("constants");
                    if (constants != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(constants.toString());
                            presetConstants = DataTypeConversionUtil.jsonObjectToHashMap(jsonObject);
                            // The device ID is added only if setDeviceId ran before this broadcast
                            // arrived.
                            if (mDeviceId != null) {
                                presetConstants.put(ConstantConfig.HIPPO_DEVICE_ID, mDeviceId);
                            }
                        } catch (JSONException e) {
                            Logger.e("JSONObject error: " + e.getMessage());
                        }
                        Logger.i("broadcastReceiver results：presetConstants: " + presetConstants);
                    }

                    Serializable variates = intent.getSerializableExtra("variates");
                    if (variates != null) {
                        presetVariates = DataTypeConversionUtil.stringToArrayList(variates.toString());
                        Logger.i("broadcastReceiver results：presetVariates: " + presetVariates);
                    }

                    String filters = intent.getStringExtra("filters");
                    if (filters != null) {
                        presetFilters = DataTypeConversionUtil.stringToArrayList(filters.toString());
                        Logger.i("broadcastReceiver results：presetFilters: " + presetFilters);
                    }

                    // With constants present, defaults are applied and an update event is sent;
                    // otherwise an empty map (holding only the device ID, if set) is applied and
                    // no update event is sent.
                    if (presetConstants != null) {
                        constantDefaults.constantDefaults(mContext, presetConstants);
                        sendUpdateEvent();
                    } else {
                        presetConstants = new HashMap<String, String>();
                        if (mDeviceId != null) {
                            presetConstants.put(ConstantConfig.HIPPO_DEVICE_ID, mDeviceId);
                        }
                        constantDefaults.constantDefaults(mContext, presetConstants);
                    }

                    // Refreshes the base parameters of the session event so time_spent is later
                    // sent along with the latest constants.
                    foregroundMap.clear();
                    foregroundMap.putAll(presetConstants);
                }
            };
            localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(ConstantConfig.ANALYTICS_ACTION));

            // Fills only the presets still null after any broadcast received so far, then applies
            // defaults and copies the constants into foregroundMap.
            hpReflection();

            // Set before sendSpentEvent because that method passes this flag to
            // ForegroundCallbacks.
            mInitSuccess = true;
            //计算应用的前台使用时长
            sendSpentEvent(applicationContext);
            //发送接入事件
            sendInitedEvent(mContext);
            Logger.i("HippoConfigAnalytics init succeeded.");
        } else {
            Logger.e("HippoConfigAnalytics init failed.Context is not Activity.");
        }
    }

    /**
     * Goes through the public sendEvent, so the device identifiers are merged with preset
     * constants and subject to the event filter.
     */
    private static void sendInitedEvent(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put(ConstantConfig.HIPPO_IMEI, DeviceInformationUtil.getImei(context));
        params.put(ConstantConfig.HIPPO_OAID, DeviceInformationUtil.getOaId(context));
        params.put(ConstantConfig.HIPPO_ANDROID_ID, DeviceInformationUtil.getAndroidId(context));
        params.put(ConstantConfig.HIPPO_MAC, DeviceInformationUtil.getMac());
        sendEvent(ConstantConfig.HIPPO_REMOTE_ANALYTICS_INITED, params);
    }

    /**
     * 计算APP使用时长事件
     * 1.异常上传 hp_session_time_error
     * 2.正常使用 hp_remote_config_session
     */
    private static void sendSpentEvent(Application application) {
        // Unlike sendEvent, both listener callbacks send straight to the platform and skip the
        // filter list.
        ForegroundCallbacks.init(application);
        ForegroundCallbacks.get().addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                Logger.d("当前程序切换到前台");
                enterTime = System.currentTimeMillis();
            }

            @Override
            public void onBecameBackground() {
                try {
                    Logger.d("当前程序切换到后台");
                    exitTime = System.currentTimeMillis();
                    foregroundTime = exitTime - enterTime;
                    // The foreground span is rejected if negative or longer than the time since
                    // the previous launch. Example: lastSessionTimeStamp "1000" and exitTime
                    // 5,000,000 ms give a bound of 4,000,000 ms. With the default "0" the bound is
                    // exitTime itself, so only negative spans are rejected.
                    if (foregroundTime < 0 || foregroundTime > (exitTime - Long.valueOf(lastSessionTimeStamp) * 1000L)) {
                        Map<String, String> abnormalParams = new HashMap<String, String>();
                        abnormalParams.put("exitTime", String.valueOf(exitTime));
                        abnormalParams.put("enterTime", String.valueOf(enterTime));
                        analytics.sendEvent(ConstantConfig.HIPPO_SESSION_TIME_ERROR, abnormalParams);
                    } else {
                        foregroundMap.put("time_spent", String.valueOf(foregroundTime));
                        analytics.sendEvent(ConstantConfig.HIPPO_SESSION_EVENT, foregroundMap);
                    }
                } catch (Exception e) {
                    Logger.w("error:" + e);
                }
            }
        });

        ForegroundCallbacks.get().analyticsInitSuccess(mInitSuccess);

    }


    private static void sendUpdateEvent() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the constants plus the previous launch time in seconds as a string, "0" if none
        // was stored.
        params.putAll(presetConstants);
        params.put("last_session_timestamp", lastSessionTimeStamp);
        analytics.sendEvent(ConstantConfig.HIPPO_UPDATE_EVENT, params);
    }


    //NEW_USER_LIFE_TIME 为新用户本地保留时间, 单位为天
    public static void schedule(String scheduleType, String scheduleValue) {
        // Once init has succeeded, schedule changes nothing.
        if (mInitSuccess) {
            Logger.e("HippoConfigAnalytics, Schedule before init.");
            return;
        } else {
            Logger.i("schedule  scheduleType: " + scheduleType + "  scheduleValue: " + scheduleValue);
            if (scheduleType != null && scheduleValue != null) {
                // NEW_USER_LIFE_TIME is the only type handled; any other type, or a null argument,
                // is ignored.
                if (scheduleType.equals(ConstantConfig.NEW_USER_LIFE_TIME)) {
                    long AppInstallTimeStamp = AppUtil.getAppInstallTimeStamp(AppUtil.application().getApplicationContext());
                    long timeStamp = fromDate(AppInstallTimeStamp);
                    Logger.i("User usage time: " + timeStamp + " day.");
                    // A day count of zero or less leaves isSchedule unchanged.
                    if (timeStamp <= 0) {
                        return;
                    }
                    try {
                        // Disables the SDK once the install day count exceeds the value. Example:
                        // value "7" with a day count of 8 gives -1, so init will later return
                        // early; a day count of 7 gives 0 and keeps it enabled. A non-numeric
                        // value is caught and leaves isSchedule true.
                        if ((Long.valueOf(scheduleValue) - timeStamp) < 0) {
                            isSchedule = false;
                        }
                    } catch (Exception e) {
                        Logger.e("schedule error: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Takes the install time in seconds and returns the number of calendar days, counting the
     * install day as day 1, from install to today in the default time zone.
     */
    public static long fromDate(long appInstallTimeStamp) {

        Date date = new Date();
        Calendar appCurrentTime = Calendar.getInstance();
        appCurrentTime.setTime(date);
        // Both times are cut back to local midnight so only the date counts; an install at 23:59
        // yesterday and one at 00:01 yesterday give the same result.
        appCurrentTime.set(Calendar.HOUR_OF_DAY, 0);
        appCurrentTime.set(Calendar.MINUTE, 0);
        appCurrentTime.set(Calendar.SECOND, 0);
        appCurrentTime.set(Calendar.MILLISECOND, 0);

        date = new Date(appInstallTimeStamp * 1000L);
        Calendar appInstallTime = Calendar.getInstance();
        appInstallTime.setTime(date);
        appInstallTime.set(Calendar.HOUR_OF_DAY, 0);
        appInstallTime.set(Calendar.MINUTE, 0);
        appInstallTime.set(Calendar.SECOND, 0);
        appInstallTime.set(Calendar.MILLISECOND, 0);

        // These day indexes are only logged; the returned value is computed from the raw
        // millisecond difference below.
        String AppCurrentTime = String.valueOf(appCurrentTime.getTime().getTime() / (24 * 3600 * 1000));
        String AppInstallTime = String.valueOf(appInstallTime.getTime().getTime() / (24 * 3600 * 1000));
        Logger.i("AppCurrentTime: " + AppCurrentTime + "  AppInstallTime: " + AppInstallTime);

        // Example: installed yesterday, the difference is one day of milliseconds, so this returns
        // 1 + 1 = 2; installed today returns 1.
        return (appCurrentTime.getTime().getTime() - appInstallTime.getTime().getTime()) / (1000 * 3600 * 24) + 1;
    }


    /**
     * 判定是否开启HippoConfigAnalytics SDK
     */
    public boolean isEnableHippoConfigAnalytics() {
        // Reads the shared static flag, so it is true until schedule() clears it, whether or not
        // init has run.
        return isSchedule;
    }


    /**
     * 事件上报，参数key和value不能为NULL
     *
     * @param eventName 事件名称
     */
    public static void sendEvent(String eventName) {
        sendEvent(eventName, null);
    }


    /**
     * 事件上报，参数key和value不能为NULL
     *
     * @param eventName 事件名称
     * @param params    事件参数集合
     */
    public static void sendEvent(String eventName, Map<String, String> params) {
        // Works on a copy, so the caller's map is never modified.
        Map<String, String> paramsMap = new HashMap<String, String>();

        if (params != null && params.size() > 0) {
            paramsMap.putAll(params);
        }

        if (presetConstants != null) {
            // Added after the caller's params, so a preset constant replaces a caller value that
            // uses the same key.
            paramsMap.putAll(presetConstants);
        }

        // A non-empty filter list acts as an allow-list: names not in it are dropped. The loop
        // sends once per matching entry, so a name listed twice is sent twice. A null or empty
        // list sends every event.
        if (presetFilters != null && presetFilters.size() > 0) {
            for (int i = 0; i < presetFilters.size(); i++) {
                if (eventName.equals(presetFilters.get(i))) {
                    analytics.sendEvent(eventName, paramsMap);
                }
            }
        } else {
            analytics.sendEvent(eventName, paramsMap);
        }

        // The logged size counts only the caller's params, not the merged preset constants.
        Logger.i("sendEvent: " + eventName + ", params size:" + (params == null ? 0 : params.size()));
    }


    /**
     * Maps each supported type to a platform class name and obtains its instance by calling its
     * static no-argument getInstance through reflection.
     */
    private static Analytics getPlatformByType(PlatformType type) {
        String className = "";

        if (type == PlatformType.ALIYUN) {
            className = "com.sydedex.remoteanalytics.analytics.HPAliyunAnalytics";
        } else if (type == PlatformType.UMENG_I18N) {
            className = "com.sydedex.remoteanalytics.analytics.HPUmengI18nAnalytics";
        }
        if ("".equals(className)) {
            Logger.e("NO platform type found.");
            return null;
        }

        try {
            Method method = Class.forName(className).getMethod("getInstance");
            // invoke with a null receiver works because getInstance is looked up as a static
            // method; a missing class or method goes to the catch and returns null.
            Analytics analytics = (Analytics) method.invoke(null);
            Logger.i("create platofrm type with type: " + type);
            return analytics;
        } catch (Exception e) {
            Logger.e("Error to get reflect method from " + className);
            e.printStackTrace();
        }

        return null;
    }


    /***************************************************************************************************************/
    //Debug
    public static void openDebugLog() {
        // Logger's flag is static, so debug output turns on for the whole SDK, not just this
        // class.
        isDebug = true;
        Logger.isDebug = true;
        Logger.d("HippoConfigAnalytics openDebugLog: succeeded");
        if (analytics != null) {
            analytics.setLogEnabled(true);
        }
    }

    //设置设备ID
    public static void setDeviceId(String deviceId) {
        Logger.i("HippoConfigAnalytics setDeviceId. deviceId: " + deviceId);
        // Only stored here; it reaches events only when presetConstants is loaded or rebuilt
        // later, by broadcast or hpReflection, so it should be set before init.
        mDeviceId = deviceId;
    }


    private static void hpReflection() {
        // Each of the three presets is taken from Reflection only if still null; values that came
        // by broadcast are kept.
        if (presetConstants == null) {
            if (Reflection.reflectConstants() != null) {
                try {
                    // Reflection.reflectConstants() is called a second time here, and its string
                    // form is parsed as JSON; any failure is printed and leaves presetConstants
                    // null, which the empty-map branch below then handles.
                    JSONObject jsonObject = new JSONObject(Reflection.reflectConstants().toString());
                    presetConstants = DataTypeConversionUtil.jsonObjectToHashMap(jsonObject);
                    if (mDeviceId != null) {
                        presetConstants.put(ConstantConfig.HIPPO_DEVICE_ID, mDeviceId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.i("reflection results: presetConstants: " + presetConstants);
            }
        }

        if (presetVariates == null) {
            if (Reflection.reflectVariates() != null) {
                presetVariates = DataTypeConversionUtil.stringToArrayList(Reflection.reflectVariates());
                Logger.i("reflection results: presetVariates: " + presetVariates);
            }
        }

        if (presetFilters == null) {
            if (Reflection.reflectFilters() != null) {
                presetFilters = DataTypeConversionUtil.stringToArrayList(Reflection.reflectFilters());
                Logger.i("reflection results: presetFilters: " + presetFilters);
            }
        }

        // Same rule as the receiver: an update event goes out only when constants were found.
        if (presetConstants != null) {
            constantDefaults.constantDefaults(mContext, presetConstants);
            sendUpdateEvent();
        } else {
            presetConstants = new HashMap<String, String>();
            if (mDeviceId != null) {
                presetConstants.put(ConstantConfig.HIPPO_DEVICE_ID, mDeviceId);
            }
            constantDefaults.constantDefaults(mContext, presetConstants);
        }
        foregroundMap.clear();
        foregroundMap.putAll(presetConstants);
    }

    public static void destroy() {
        // The null check and reset make a second call a no-op instead of unregistering twice.
        if (broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }


    //Activity的onDestroy中调用
    public static void onDestroy() {
        // Tears down the platform object first, then unregisters the broadcast receiver.
        if (analytics != null) {
            analytics.onDestory();
        }
        destroy();
    }


    private static String mDeviceId;

    /**
     * Event-name allow-list used by sendEvent; null or empty means no filtering.
     */
    private static List<String> presetFilters;

    private static List<String> presetVariates;

    /**
     * Constants merged into every event sent through sendEvent; null until a broadcast or
     * hpReflection supplies them, then at least an empty map once hpReflection has run.
     */
    private static Map<String, String> presetConstants;


    /**
     * Constants copied by the receiver and hpReflection, plus the time_spent key written each time
     * the app goes to the background.
     */
    private static Map<String, String> foregroundMap = new HashMap<String, String>();

    /**
     * Set only by a full init and never reset, so destroy() does not allow a second init.
     */
    private static boolean mInitSuccess = false;

    /**
     * Starts true; only schedule() can clear it, and nothing sets it back.
     */
    private static boolean isSchedule = true;

    private static boolean isDebug = false;

    private static LocalBroadcastManager localBroadcastManager;

    private static BroadcastReceiver broadcastReceiver;

    private static Context mContext;

    private static SessionTimeStampUtil sessionTimeStampUtil;

    /**
     * Previous launch time in seconds, as a string; stays "0" when no earlier timestamp was read.
     */
    private static String lastSessionTimeStamp = "0";

    /**
     * Milliseconds recorded on entering the foreground and read on leaving it; it is 0 until the
     * first foreground callback.
     */
    private static long enterTime;

    private static long exitTime;

    private static long foregroundTime;

    private static ConstantDefaults constantDefaults = new ConstantDefaults();
}
