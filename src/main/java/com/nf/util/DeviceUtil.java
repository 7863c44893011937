/*
 * Collects device helpers: identifiers, a permission check, vibration, installed-package checks,
 * and screen metrics with dp/px conversion. Identifiers are cached in static fields. getUUID fills
 * m_uuid from the "data" preferences, or creates and persists a random UUID; getAndroidId,
 * setDeviceInfo and getUniqueID fall back on it, so it should run first. Display metrics, width
 * and height are also read once and then cached.
 */
package com.nf.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.nf.notification.NFNotification;
import com.nf.permission.PermissionUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

@SuppressLint("HardwareIds") public class DeviceUtil {

    public final static int READ_PHONE_STATE = 1000;
    /**
     * m_deviceId is written only by setDeviceInfo in this class, which copies it into
     * m_ddeviceIdJni.
     */
    public static String m_deviceId = "";
    public static String m_androidId = "";
    public static String m_uuid = "";
    public static String m_ddeviceIdJni = "";
    private static DisplayMetrics mDm;
    /**
     * Zero means not read yet; once set, these values are never refreshed.
     */
    static int widthPixels;
    static int heightPixels;

    @Deprecated
    public static String getAndroidId(Context context) {
        try {
            // Cached once set. A null or empty result falls back to m_uuid, which is empty until
            // getUUID has run, so the next call looks up again.
            if (m_androidId.isEmpty()) {
                m_androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(m_androidId)) {
                    m_androidId = m_uuid;
                }
            }
        } catch (Exception e) {
            return "";
        }

        return m_androidId;
    }

    @Deprecated
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }

            } catch (Exception e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    @Deprecated
    public static void setDeviceInfo(Context context) {
        // getUUID must run first, so that m_uuid is filled before it is used as the fallback.
        DeviceUtil.getUUID(context);
        if (DeviceUtil.m_deviceId == null  || DeviceUtil.m_deviceId.isEmpty()){
            DeviceUtil.m_deviceId = DeviceUtil.m_uuid;
        }
        DeviceUtil.m_ddeviceIdJni = DeviceUtil.m_deviceId;
    }
    @Deprecated
    public static String getUUID(Context context) {

        // Lookup order: the in-memory value, then key "m_uuid" in the "data" preferences, then a
        // new random UUID. The write uses apply, which saves asynchronously. A null context leaves
        // "" to be returned.
        if (DeviceUtil.m_uuid.isEmpty()) {
            if (context != null) {
                SharedPreferences file_data = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                String uuid = file_data.getString("m_uuid", "");
                if (uuid.isEmpty()) {
                    uuid = UUID.randomUUID().toString();

                    SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                    editor.putString("m_uuid", uuid);
                    editor.apply();
                }

                DeviceUtil.m_uuid = uuid;
            }
        }

        return m_uuid;
    }

    public static boolean isVibrate(Context context) {
        boolean isVibrate = true;
        // When the permission is missing, this call returns false and only starts a request with
        // code 99001. In that case the context must be an Activity, because it is cast before the
        // null check.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            isVibrate = false;
            Activity mActivity = (Activity) context;
            if (mActivity != null && !mActivity.isFinishing()) {
                PermissionUtils.create(mActivity).addRequestCode(99001).permissions(Manifest.permission.VIBRATE).request();
            }
        }
        return isVibrate;
    }

    public static void vibrator(Context context, final long milliseconds) {
        if (!isVibrate(context)) {
            return;
        }

        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            if (vibrator != null && vibrator.hasVibrator()) {
                // Cancelling first lets a new pulse replace one that is still running.
                vibrator.cancel();

                // VibrationEffect needs API 26; older versions use the deprecated vibrate(long).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 26
                    vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(milliseconds);
                }
            }

        } catch (Exception e) {
            NFNotification.PushData("postCatchedException", "customize", "vibrator=" + e.getMessage());
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        boolean installed = false;
        // On newer Android versions, only packages visible to this app under the platform's
        // package-visibility rules appear in this list.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo pInfo = packageInfoList.get(i);
                if (pInfo.packageName.equals(packageName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    public static boolean myIsInstalled(Context context, int code) {
        // Codes 0 and 1 answer directly, and codes 2 to 4 look up CHANNELS[code - 1]. For example,
        // code 3 checks CHANNELS[2]. Valid codes run from 0 to 4.
        if (code == 0) {
            return false;
        }
        if (code == 1) {
            return true;
        }
        String[] CHANNELS = {"", "com.facebook.katana", "com.whatsapp", "com.facebook.orca"};

        String packageName = CHANNELS[code - 1];
        return isInstalled(context, packageName);
    }


    @Deprecated
    public static String getDeviceId(Context context) {
        // The id derived from ANDROID_ID is used only when both the app's target SDK and the
        // device run above API 28 (P); otherwise the stored random UUID is returned.
        if (context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return getUniqueID(context);
        } else {
            return getUUID(context);
        }
    }

    @Deprecated
    private static String getUniqueID(Context context) {
        String myAndroidDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uniqueId = null;
        // Empty ids and this one fixed value are skipped, so they fall through to the UUID
        // fallbacks.
        if (!TextUtils.isEmpty(myAndroidDeviceId) && !"9774d56d682e549c".equals(myAndroidDeviceId)) {
            try {
                // nameUUIDFromBytes gives a name-based UUID, so the same ANDROID_ID always yields
                // the same id.
                uniqueId = UUID.nameUUIDFromBytes(myAndroidDeviceId.getBytes("utf8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        //如果序列号没有生成
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = DeviceUtil.getUUID(context);
        }
        if (TextUtils.isEmpty(uniqueId)) {
            // This last fallback is random and is not persisted.
            uniqueId = UUID.randomUUID().toString();
        }

        return uniqueId;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (mDm == null) {
            // Only the first context is read; later calls return the same object whatever context
            // they pass.
            mDm = context.getResources().getDisplayMetrics();
        }
        return mDm;
    }

    public static float density(Context context) {
        return DeviceUtil.getDisplayMetrics(context).density;
    }


    public static int getScreenWidth(Context context) {
        // A null context with nothing cached returns 0.
        if (null != context && widthPixels == 0) {
            widthPixels = getDisplayMetrics(context).widthPixels;
        }
        return widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = density(context);
        // Adding 0.5 and truncating rounds non-negative values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = DeviceUtil.density(context);
        // For example, 100 px at density 2.75 gives 36.36 + 0.5, which truncates to 36 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenHeight(Activity activity) {
        if (null != activity && heightPixels == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics reports the full display, including system bars, unlike the metrics
            // behind getScreenWidth.
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            heightPixels = dm.heightPixels;
        }

        return heightPixels;
    }

    /// <summary>
    // 获取屏幕dp尺寸
    // </summary>
    // <param name="pixel">像素尺寸</param>
    @Deprecated
    public static int getScreenDP(Context context, int pixel) {
        if (null != context) {
            float scale = getDisplayMetrics(context).density;
            // Rounds to the nearest dp, as px2dip does. Example: 100 px at density 2.0 gives 50 dp.
            return (int) (pixel / scale + 0.5f);
        }
        // Without a context, the pixel value is returned unconverted.
        return pixel;
    }

    public static int getScreenRotation(Context content) {
        WindowManager wm = (WindowManager) content.getSystemService(Context.WINDOW_SERVICE);
        // Returns one of the Surface.ROTATION_* constants, from 0 to 3.
        return wm.getDefaultDisplay().getRotation();
    }
}
