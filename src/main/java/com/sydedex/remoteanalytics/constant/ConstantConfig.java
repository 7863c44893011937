package com.sydedex.remoteanalytics.constant;

/**
 * Keys and event names that other classes read as plain strings; changing a value changes what
 * they match. HIPPO_SDK_VERSION_CODE is also stored by ConstantDefaults as the install marker.
 */
public class ConstantConfig {

    /** hippo device id*/
    public static final String HIPPO_DEVICE_ID = "hippo_device_id";

    /** hippo imei*/
    public static final String HIPPO_IMEI = "imei";

    /** hippo mac*/
    public static final String HIPPO_MAC = "mac";

    /** hippo android id*/
    public static final String HIPPO_ANDROID_ID = "android_id";

    /** hippo oaid*/
    public static final String HIPPO_OAID = "oaid";
    /** hippo之前缓存的用户生命周期时间戳记录的 key*/
    public static final String NEW_USER_LIFE_TIME = "NEW_USER_LIFE_TIME";

    /** 埋点事件：session*/
    public static final String HIPPO_SESSION_EVENT = "hp_remote_config_session";

    /** 埋点事件：session的时间异常*/
    public static final String HIPPO_SESSION_TIME_ERROR = "hp_session_time_error";

    /** 埋点事件：update*/
    public static final String HIPPO_UPDATE_EVENT = "hp_remote_config_updated";

    /** 埋点是否初始化成功*/
    public static final String HIPPO_REMOTE_ANALYTICS_INITED = "hp_remote_analytics_inited";

    /** sdk version code*/
    public static final int HIPPO_SDK_VERSION_CODE = 13;

    /** sdk version name*/
    public static final String HIPPO_SDK_VERSION_NAME = "1.3.0";

    public static final String ANALYTICS_ACTION = "analyticsAction";
}
