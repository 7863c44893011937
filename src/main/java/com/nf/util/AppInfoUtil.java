/*
 * Keeps a static cache of the app's own package data, built lazily from the Context given to
 * SetContext, which must run first. setMyApplicationInfo loads the ApplicationInfo with its
 * meta-data once, then derives the flags, the channel id and the package name from it. The
 * meta-data and resource getters fall back to false, 0, "" or null when a lookup fails. Version
 * and install times come from a separately cached PackageInfo. The advertising id is fetched on a
 * background thread and kept in PrefsStore, and other values are read from the live configuration.
 */
package com.nf.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nf.common.lib.R;
import com.nf.notification.NFNotification;
import com.nf.util.debug.NFDebug;

import util.PrefsStore;
import util.StringUtil;

import java.lang.reflect.Method;
import java.util.List;

public class AppInfoUtil {

    /**
     * Its null state is what makes the getters call setMyApplicationInfo. Once loaded, it is never
     * reloaded.
     */
    private static ApplicationInfo mAppInfo;
    private static PackageInfo mPackageInfo;
    /**
     * Stays 0 until a load succeeds, so isApkInDebug reports false before then.
     */
    private static int mFlags;
    /**
     * Starts as "" and is replaced only by GetMetaStr, which falls back to "", so it is never
     * null.
     */
    public static String mChannelId = "";
    public static String mPackageName;
    /**
     * The values 0 and "1" mean "not loaded yet"; getVersionCode and getVersionName query again
     * while they still hold them.
     */
    private static int versionCode = 0;
    private static String versionName = "1";
    private static Context mContext;
    /**
     * Only the first non-null context is kept and later calls are ignored. A null argument leaves
     * the field unset, so a later call can still set it.
     */
    public static void SetContext(Context context){
        if (mContext == null){
            mContext = context;
        }
    }

    public static Context GetContext(){
        return mContext;
    }

    private static void setMyApplicationInfo() {
        // The report does not stop the method. With no context, the call below throws, the
        // exception is caught and reported, and the load is tried again on the next call.
        if (mContext == null){
            NFNotification.PushData("Firebase_Data_Log", "LogException", new Exception("AppInfoUtil mContext is null"));
        }
        if (mAppInfo == null) {
            try {
                // GET_META_DATA is what makes metaData be filled in; without it, the bundle would
                // be null.
                mAppInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                e.printStackTrace();
                NFNotification.PushData("postCatchedException", "customize", "setMyApplicationInfo=" + e.getMessage());
            }

            // On failure the fields stay untouched, so the next getter retries the load.
            if (mAppInfo == null) {
                return;
            }
            mFlags = mAppInfo.flags;
            // GetMetaStr calls back into this method, but mAppInfo is already set, so the nested
            // call returns at once.
            mChannelId = GetMetaStr("UMENG_CHANNEL");
            mPackageName = mAppInfo.packageName;
        }
    }

    public static String GetMetaStr(String name) {
        String data = "";
        try {
            setMyApplicationInfo();
            if (mAppInfo != null) {
                // A missing key gives "". An app without meta-data has a null bundle, which
                // throws and is caught, leaving "".
                data = mAppInfo.metaData.getString(name, "");
            } else {
                NFDebug.LogE("getMetaData app null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * A missing key gives false. A null bundle or a missing context throws, is caught, and also
     * gives false, so the boxed result is never null.
     */
    public static Boolean GetMetaBool(String name) {
        boolean data = false;
        try {
            setMyApplicationInfo();
            if (mAppInfo != null) {
                data = mAppInfo.metaData.getBoolean(name);
            } else {
                NFDebug.LogE("getMetaData app null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * A missing key gives 0. Any failure, including a null bundle, also returns 0.
     */
    public static int GetMetaInt(String name) {
        int data = 0;
        try {
            setMyApplicationInfo();
            if (mAppInfo != null) {
                data = mAppInfo.metaData.getInt(name);
            } else {
                NFDebug.LogE("getMetaData app null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads the meta-data fresh through the given activity each time, without the cache or
     * SetContext.
     */
    public static Boolean getMetaData(Activity activity, String name) {
        boolean data = false;
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            data = appInfo.metaData.getBoolean(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * A null mContext or an unknown id throws inside the try block, and the method returns 0.
     */
    public static int GetResInt(int id) {
        int resInt = 0;
        try {
            resInt = mContext.getApplicationContext().getResources().getInteger(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resInt;
    }

    /**
     * On failure it returns null, not an empty array.
     */
    public static int[] GetResIntArray(int id) {
        int[] resInt = null;
        try {
            resInt = mContext.getApplicationContext().getResources().getIntArray(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resInt;
    }

    public static boolean GetResBool(int id) {
        boolean resInt = false;
        try {
            resInt = mContext.getApplicationContext().getResources().getBoolean(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resInt;
    }

    public static String GetResStr(int id) {
        String resStr = "";
        try {
            resStr = mContext.getApplicationContext().getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resStr;
    }

    public static String getChannelId() {
        // Loads only when a context exists; otherwise it returns the current value, which is ""
        // before any load.
        if (mAppInfo == null && mContext != null) {
            setMyApplicationInfo();
        }

        return mChannelId;
    }

    public static String getPackageName() {

        // Returns null until a load succeeds.
        if (null == mAppInfo) {
            setMyApplicationInfo();
        }

        return mPackageName;
    }

    public static boolean isApkInDebug() {
        boolean isDebug = false;
        try {
            isDebug = (mFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignored) {
        }

        return isDebug;
    }


    public static boolean isCheckChannel(final String channelName) {
        // This is a suffix match that does not itself trigger a load. For example, a channel of
        // "abc_x" matches "x", and an empty channelName always matches.
        return mChannelId.endsWith(channelName);
    }


    /**
     * Gets the channel identifier of the installer of the specified package
     */
    @Deprecated
    public static String getInstallerChannel(String packageName) {
        // Returns the installer's package name. It returns null with no context, an empty or null
        // name, an unknown package (the exception is caught as Throwable), or no recorded
        // installer.
        String packageInstallerName = null;

        try {
            if (null == mContext) {
                return null;
            }

            if (null == packageName || packageName.equals("")) {
                return null;
            }

            packageInstallerName = mContext.getPackageManager().getInstallerPackageName(packageName);

            if (null != packageInstallerName) {
                return packageInstallerName;
            }
        } catch (final Throwable exp) {

        }

        return null;
    }

    /**
     * The first successful result is cached for the life of the process, and later calls ignore
     * the context argument.
     */
    private static PackageInfo getPackageInfo(Context context) {
        if (mPackageInfo != null) {
            return mPackageInfo;
        } else {
            try {
                mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return mPackageInfo;
            } catch (Exception e) {
                e.printStackTrace();
                NFDebug.LogE("getPackageInfo=" + e.getMessage());
            }
        }
        return null;
    }

    public static void setVersionCode() {
        try {
            // Both fields are assigned together from one PackageInfo, so they stay consistent.
            PackageInfo packageInfo = getPackageInfo(mContext);
            if (packageInfo!=null){
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getVersionCode() {
        if (versionCode == 0) {
            setVersionCode();
        }
        return versionCode;
    }

    public static String getVersionName() {
        // Reloads only while the name is still the sentinel "1". If the package reports a null
        // name, the field becomes null and this check then skips the reload.
        if (versionName != null && versionName.equals("1")) {
            setVersionCode();
        }
        return versionName;
    }

    /**
     * Time in milliseconds since the epoch, or 0 when package info can't be read.
     */
    public static long getFirstInstallTime() {
        PackageInfo packageInfo = getPackageInfo(mContext);
        if (packageInfo!=null){
            return packageInfo.firstInstallTime;
        }
        return 0;
    }

    public static long getLastUpdateTime() {
        PackageInfo packageInfo = getPackageInfo(mContext);
        if (packageInfo!=null){
            return packageInfo.lastUpdateTime;
        }
        return 0;
    }

    public static boolean isAppRunning(String packageName) {
        if (mContext != null) {
            ActivityManager am = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return false;
            }
            // Checks at most 100 tasks. From API 21 the system returns mainly the caller's own
            // tasks, so other packages are usually not found.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
            if (list.size() <= 0) {
                return false;
            }
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.baseActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static int GetResId(String name){
        return GetResId(name, "drawable");
    }

    /**
     * getIdentifier returns 0 for an unknown name. The method also returns 0 when no context is
     * set.
     */
    public static int GetResId(String name, String type) {
        int resId = 0;
        if (mContext != null){
            resId = mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
        }
        return resId;
    }

    public static boolean IsPortrait()
    {
        // True only when a context is set and the current orientation is portrait; an undefined or
        // landscape orientation gives false.
        return !(mContext == null || mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT);
    }

    public static boolean OpenPrivacyPolicy()
    {
        return GetResBool(R.bool.lib_open_privacy_policy);
    }

    public static String GetUUIDDIYUserId() {
        // Only the first call builds an id; later calls return the one stored under
        // "UUIDDIYUserId".
        String userId = PrefsStore.getString("UUIDDIYUserId", "");
        if(StringUtil.isEmpty(userId)) {
            // The seed mixes brand, current time, model, a random number and install time, so two
            // devices are unlikely to collide. It is then hashed with StringUtil.getMD5 and
            // persisted.
            userId = Build.BRAND + System.currentTimeMillis() + Build.MODEL + (Math.random() * 1000000) + AppInfoUtil.getFirstInstallTime();
            userId = StringUtil.getMD5(userId);
            PrefsStore.putString("UUIDDIYUserId", userId);
        }
        return userId;
    }

    private static String advertisingId;
    private static int advertisingIdState = 0; //0=默认1=已启动线程2=已获取3=获取失败
    /**
     * With nothing stored, the first call starts the fetch thread and returns the empty stored
     * value at once. Later calls return the stored id once the thread has saved it. State 3 is
     * never reset, so a failed fetch is not retried in the same process.
     */
    public static String GetAdvertisingId() {
        advertisingId = PrefsStore.getString("AdvertisingId", "");
        if (!StringUtil.isEmpty(advertisingId)) {
            NFDebug.LogD("nf_common_lib", "AdvertisingId1=", advertisingId);
            return advertisingId;
        }

        if (advertisingIdState == 0) {
            advertisingIdState = 1;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The class is loaded by reflection, so it need not be on the compile
                        // classpath. If it is absent at run time, the exception is caught and the
                        // state becomes 3.
                        Class<?> adClientCls = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                        Method getInfoByContext = adClientCls.getMethod("getAdvertisingIdInfo", Context.class);
                        // getAdvertisingIdInfo is a static method that blocks, so it is invoked
                        // with a null receiver on this worker thread.
                        Object adInfoObj = getInfoByContext.invoke(null, mContext);
                        Class<?> adInfoCls = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
                        Method getIdMethod = adInfoCls.getMethod("getId");
                        advertisingId = (String) getIdMethod.invoke(adInfoObj);
                        advertisingIdState = 2;
                        PrefsStore.putString("AdvertisingId", advertisingId);
                        NFDebug.LogD("nf_common_lib", "AdvertisingId=", advertisingId);
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            NFDebug.LogE(e.getMessage());
                        }
                        advertisingIdState = 3;
                        advertisingId = null;
                    }
                }
            }).start();
        }

        return advertisingId;
    }

    //判断当前设备是否为平板
    public static boolean IsPad(Context context) {
        if (context == null) {
            return false;
        }
        boolean isTablet = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)//屏幕大小
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;//是否大屏幕
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        // For example, a 1200 x 1920 px screen at 240 dpi on both axes gives 5 and 8 inches. The
        // diagonal is sqrt(25 + 64) ≈ 9.43 inches, which is at least 7, so the device counts as a
        // tablet.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);//此处的xdpi和ydpi是指
        //屏幕的真实大小，并不是我们开发中常用的以px为单位的长度，所以xdpi和ydpi的值并不是常量
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        if (isTablet || screenInches >= 7.0d) {//屏幕对角线不小于7寸也算平板
            return true;
        }
        return false;
    }

    public static boolean CheckPreinstallMiApp(){
        boolean isPreInstall = false;
        try {
            final String packageName = getPackageName();
            // The system class is loaded by reflection. Where it is missing, the exception is
            // caught and the method returns false.
            Class<?> cls = Class.forName("miui.os.MiuiInit");
            Method method = cls.getMethod("isPreinstalledPackage", String.class);
            isPreInstall = (Boolean) method.invoke(null, packageName);
        } catch (Exception e) {
            NFDebug.LogE("OnlinePreInstall", String.format("Not Applicable System"));
        }
        return isPreInstall;
    }

    public static boolean CheckPrivacyPolicy()
    {
        String chan = getChannelId();
        // Only an exact, case-sensitive match on this one channel id returns true. Because
        // getChannelId never returns null, the equals call is always safe to make.
        if (chan.equals("TCL_MAX")) return true;

        return false;
    }

    /**
     * This method and getChannelName, isPad, getBool and getGaid below are plain aliases that
     * delegate unchanged.
     */
    public static String getChannel() {
        return getChannelId();
    }

    public static String getChannelName() {
        return getChannelId();
    }

    public static boolean isPad(Activity activity) {
        return IsPad(activity);
    }

    public static boolean getBool(int id) {
        return GetResBool(id);
    }

    public static String getGaid() {
        return GetAdvertisingId();
    }

    /** A dimension resource in dp, rounded. */
    public static int getDimen(int id) {
        Resources res = mContext.getResources();
        // getDimension returns pixels, so dividing by density converts back to dp. For example, 72
        // px at density 3 gives 24.
        return Math.round(res.getDimension(id) / res.getDisplayMetrics().density);
    }

    /** Logs the package, version and channel. */
    public static void printInfo() {
        NFDebug.LogD("nf_common", "package=", getPackageName(), " version=", getVersionName(),
                "(", getVersionCode(), ") channel=", getChannelId());
    }

    /** The getprop value that turns a log tag on (config "LogLevel"). */
    public static String getLogLevel() {
        return core.TaskRunner.getConfig().GetOtherString("LogLevel");
    }
}
