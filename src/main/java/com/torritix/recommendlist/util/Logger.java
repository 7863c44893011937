/*
 * Static logging wrapper around android.util.Log under a single tag. Debug, verbose and warning
 * output, and the thread-name log, appear only while isDebug is true, and it starts out false.
 * Error and info calls always log.
 */
package com.torritix.recommendlist.util;

import android.util.Log;

public class Logger {
    public static final String TAG = "hippo_sdk";
    public static boolean isDebug = false;

    public static void d(String msg) {
        if (!isDebug) return;
        Log.d(TAG, msg);
    }

    public static void e(Exception e, String context) {
        Log.e(TAG, context, e);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void v(String msg) {
        if (!isDebug) return;
        Log.v(TAG, msg);
    }

    public static void w(String msg) {
        if (!isDebug) return;
        Log.w(TAG, msg);
    }


    public static void currentThread() {
        if (!isDebug) return;
        Thread thread = Thread.currentThread();
        Log.d(TAG, "The current thread is " + thread.getName());
    }
}
