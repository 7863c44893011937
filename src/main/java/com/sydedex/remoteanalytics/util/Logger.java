/*
 * Logs under the hippo_sdk tag. Verbose, debug, warning and thread-name output appear only while
 * the static isDebug flag is true; info and error are always written.
 */
package com.sydedex.remoteanalytics.util;

import android.util.Log;

public class Logger {
    public static final String TAG = "hippo_sdk";
    /**
     * Global switch shared by every caller; changing it affects all later log calls.
     */
    public static boolean isDebug = false;

    public static void v(String message) {
        if(isDebug) {
            Log.v(TAG, message);
        }
    }

    public static void d(String message) {
        if(isDebug) {
            Log.d(TAG, message);
        }
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        if(isDebug) {
            Log.w(TAG, message);
        }
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void currentThread() {
        if(isDebug) {
            Log.d(TAG, "The current thread is " + Thread.currentThread().getName());
        }
    }
}
