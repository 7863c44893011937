/*
 * Gives a fixed entry point to an adapter registered under nf_firebase_lib. The static methods
 * fetch that adapter from AdapterManager, cast it to FBBase and forward to its instance method,
 * returning 0, an empty string or the given default when none is registered. The instance methods
 * are empty defaults for a subclass to override. The cast throws ClassCastException if the
 * registered adapter is not an FBBase.
 */
package com.nf.base;

import android.os.Bundle;

import com.nf.adapter.AdapterManager;
import com.nf.adapter.BaseAdapter;

public class FBBase extends BaseAdapter {
    public static void OnEvent(String eventName, Bundle params)
    {
        FBBase base = (FBBase)AdapterManager.GetBase("nf_firebase_lib");
        if(base != null)
        {
            base.onEvent(eventName, params);
        }
    }

    /**
     * Same as the two-argument form with a default of 0.
     */
    public static long GetLongValue(String eventName)
    {
        return GetLongValue(eventName, 0);
    }

    public static long GetLongValue(String eventName, long default_val)
    {
        FBBase base = (FBBase)AdapterManager.GetBase("nf_firebase_lib");
        if(base != null)
        {
            return base.getLongValue(eventName, default_val);
        }
        return default_val;
    }

    public static double GetDouble(String eventName)
    {
        FBBase base = (FBBase)AdapterManager.GetBase("nf_firebase_lib");
        if(base != null)
        {
            return base.getDouble(eventName);
        }
        return 0;
    }

    public static String GetStrValue(String eventName)
    {
        FBBase base = (FBBase)AdapterManager.GetBase("nf_firebase_lib");
        if(base != null)
        {
            return base.getStrValue(eventName);
        }
        return "";
    }

    /**
     * Does nothing here, so events are dropped unless a subclass overrides it.
     */
    public void onEvent(String event, Bundle params)
    {
    }

    public long getLongValue(String key)
    {
        return getLongValue(key, 0);
    }

    public double getDouble(String key)
    {
        return 0;
    }

    public long getLongValue(String key, long default_val)
    {
        return default_val;
    }

    public String getStrValue(String key)
    {
        return "";
    }
}
