/*
 * Keeps process-wide SDK state: a lazily created singleton, the host Activity and a cached Android
 * ID. init stores the activity, calls AppInfoUtil.setVersionCode and optionally fills the ID.
 * getAndroidId fills the ID on demand and falls back to DeviceUtil.getUUID. Static helpers report
 * connectivity and post toasts on the UI thread.
 */
package com.nf.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.nf.util.AppInfoUtil;
import com.nf.util.DeviceUtil;

/**
 * 用于存储整个项目用到的一些公用的对象，实例参数
 */

public class Common {

    /**
     * Empty means not fetched; getAndroidId fetches only while empty, but init with getAndroidId
     * true overwrites it.
     */
    public static String m_androidId = "";

    private static Common instance = null;
    private static Activity m_activity = null;

    /**
     * 获取单例对象
     */
    public static Common getInstance() {
        if (instance == null) {
            instance = new Common();
        }
        return instance;
    }

    /**
     * 公共属性初始化
     */
    public void init(final Activity activity, boolean getAndroidId) {

        m_activity = activity;
        // 设置版本号
        AppInfoUtil.setVersionCode();

        if (getAndroidId) {
            // 获取设备id信息
            m_androidId = DeviceUtil.getAndroidId(m_activity);
        }
    }

    /**
     * 获取 androidId
     */
    public String getAndroidId(final Activity activity) {

        // If the activity is null or the lookup gives empty, getUUID runs next with that same
        // activity.
        if (m_androidId.isEmpty() && activity != null) {
            m_androidId = DeviceUtil.getAndroidId(activity);
        }

        if (m_androidId.isEmpty()) {
            m_androidId = DeviceUtil.getUUID(activity);
        }

        return m_androidId;
    }

    /**
     * 获取网络连接是否有效
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this is null, so the method returns false.
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 显示Toast
     */
    public static void showToast(final Activity mContext, final String message) {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the Runnable runs, since the activity may finish after posting.
                boolean isValid = !(mContext.isFinishing())
                        && !(mContext.isDestroyed());
                if (isValid) {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
