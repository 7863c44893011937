/*
 * Static helpers that read device identifiers: IMEI through TelephonyManager, the hardware address
 * of a named network interface, the Android ID from settings, and an id from HippoUniqueId. The
 * context-based getters catch any exception, log it through Logger and return null. getMac instead
 * returns a fixed fallback string when no interface or address is found or a SocketException
 * occurs.
 */
package com.sydedex.remoteanalytics.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sydedex.unique_id.HippoUniqueId;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class DeviceInformationUtil {
    /**
     * 获得IMEI码
     * @param context
     * @return 返回null或者响应IMEI码
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Only one permission is listed, so the loop either reads the IMEI and stops or
            // records that permission as missing.
            String[] permissions = {
                    Manifest.permission.READ_PHONE_STATE,
            };
            List<String> permissionList = new ArrayList<String>();
            for(int i = 0; i < permissions.length; i++){
                String permission = permissions[i];
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    imei = telephonyManager.getDeviceId();

                    Logger.d("Permission obtained");
                    break;
                }
                else {
                    Logger.d("Permission not obtained");
                    permissionList.add(permission);
                }
            }
            // Missing permissions are requested with request code 1, which needs the context to be
            // an Activity; otherwise the cast throws, is logged, and null is returned.
            if (!permissionList.isEmpty()) {
                Logger.d("ask permission");
                ActivityCompat.requestPermissions((Activity)context, permissionList.toArray(new String[permissionList.size()]), 1);
            }
        }catch (Exception e) {
            Logger.e("getIMEI error: "+e.toString());
        }
        return imei;
    }
    
    /**
     * 获得mac地址
     * @return 返回null或者响应mac地址
     */
    public static String getMac(){
    	StringBuffer sBuffer = new StringBuffer();
    	try {
    		// Tries eth1 first, then falls back to wlan0.
    		NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "02:00:00:00:00:02";
            }
            byte[] addr = networkInterface.getHardwareAddress();
            if (addr == null) {
                return "02:00:00:00:00:02";
            }
            // Formats each byte as two uppercase hex digits plus a colon; bytes 0x0A and 0xFF give
            // "0A:FF:", and the trailing colon is dropped below.
            for (byte b : addr) {
                sBuffer.append(String.format("%02X:", b));
            }
            // An empty hardware address leaves the buffer empty, so an empty string is returned
            // rather than the fallback.
            if (sBuffer.length() > 0) {
                sBuffer.deleteCharAt(sBuffer.length() - 1);
            }
            
        } catch (SocketException e) {
            e.printStackTrace();
            return "02:00:00:00:00:02";
        }   
        return sBuffer.toString();     
    }

    /**
     * 获得AndroidID码
     * @param context
     * @return 返回null或者响应androidID码
     */
    public static String getAndroidId(Context context){
        String android_id = null;
        try {
            android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch (Exception e) {
            Logger.e("getAndroidId error: "+e.toString());
        }
        return android_id;
    }
    
    /**
     * 获得oaid字符串
     * @param context
     * @return 返回null或者响应oaid字符串
     */
    public static String getOaId(Context context){
        String oaid = null;
        try {
            // Any exception from HippoUniqueId is logged and null is returned.
            oaid = HippoUniqueId.uniqueId(context);
        }catch (Exception e) {
            Logger.e("getOaId error: "+e.toString());
        }
        return oaid;
    }
    
}
