/*
 * Pools Android Bundle wrappers used as analytics parameter sets. The factory methods take an
 * NFBundle from ObjectPool or allocate one, and always hand back an empty Bundle. putString sends
 * values through putTyped, which uses StringUtil.getValueType on the key to store a parsed number
 * or boolean under a shortened key. recycle resets some fields and returns the object to the pool.
 */
package com.nf.util;

import android.os.Bundle;

import com.nf.constant.NFDataType;

import base.PoolableObject;

import java.util.HashMap;

import pool.ObjectPool;

import org.json.JSONObject;

import util.StringUtil;

public class NFBundle extends PoolableObject {

    /**
     * Reused across pool cycles and cleared when obtained again.
     */
    public Bundle bundle;
    public int index;
    /**
     * Set by the create methods and reset by recycle.
     */
    public boolean persistent = false;
    public String name = "";
    public StringBuilder builder = null;
    public HashMap map = null;
    public JSONObject json = null;


    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Bundle.clone returns a shallow copy.
     */
    public Bundle copyBundle(){
        return (Bundle)bundle.clone();
    }

    public static NFBundle createPersistent(String name, String value) {
        return createWithPersistence(name, value, true);
    }

    public static NFBundle create(String name, String value) {
        return createWithPersistence(name, value, false);
    }

    /**
     * The first pair is written with bundle.putString directly, so unlike putString it is never
     * parsed by type.
     */
    public static NFBundle createWithPersistence(String name, String value, boolean persist) {
        NFBundle item = obtain();
        item.persistent = persist;
        item.bundle.putString(name, value);

        return item;
    }

    public static NFBundle obtain() {
        return obtainPooled(false);
    }

    /**
     * With pool false an object comes from ObjectPool when one is free; with true a new one is
     * always allocated. builder and map are not reset here.
     */
    public static NFBundle obtainPooled(boolean pool) {
        NFBundle item = null;
        if (!pool) {
            item = ObjectPool.obtain(NFBundle.class);
        }
        if (item == null){
            item = new NFBundle();
        }
        if (item.bundle != null) {
            item.bundle.clear();
        } else {
            item.bundle = new Bundle();
        }

        return item;
    }

    public void putDouble(String key, double value) {
        bundle.putDouble(key, value);
    }

    public void putInt(String key, int value) {
        bundle.putInt(key, value);
    }

    public void putLong(String key, long value) {
        bundle.putLong(key, value);
    }

    /**
     * For a key that getValueType reports as Int, "5" is stored as int 5 under the key minus its
     * last 4 characters; a non-numeric value makes the parse throw NumberFormatException.
     */
    public void putString(String key, String value) {
        putTyped(key, value, bundle);
    }
    public void putBoolean(String key, boolean value){
        bundle.putBoolean(key, value);
    }

    /**
     * Values of any other type, such as Float, are dropped without error.
     */
    public void putValue(String key, Object value) {
        if(value == null)
        {
            // A null is stored as an empty string under the key as given, typed or not.
            bundle.putString(key,"");
            return;
        }
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean)value);
        }
        else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Double) {
            putDouble(key, (Double) value);
        } else if (value instanceof String) {
            putString(key, (String) value);
        }
    }

    /**
     * A null bundle makes this a no-op.
     */
    public static void putTyped(String key, String value, Bundle bundle) {
        if (bundle != null) {
            // 将key后面的_xx去掉
            int len = key.length();

            // Each type strips a fixed-length suffix: 4 characters for Int, 5 for Long, 7 for
            // Double, 5 for Bool.
            int type = StringUtil.getValueType(key);
            if (type == NFDataType.Int) {
                bundle.putInt(key.substring(0, len - 4), Integer.parseInt(value));
            } else if (type == NFDataType.Long) {
                bundle.putLong(key.substring(0, len - 5), Long.parseLong(value));
            } else if (type == NFDataType.Double) {
                bundle.putDouble(key.substring(0, len - 7), Double.parseDouble(value));
            } else if (type == NFDataType.Bool) {
                bundle.putBoolean(key.substring(0, len - 5), Boolean.parseBoolean(value));
            }
            else {
                // Keys of no recognized type keep their full name.
                bundle.putString(key, value);
            }

        }
    }

    /**
     * The bundle, builder and map are left as they are; the bundle is cleared on the next obtain.
     */
    public void recycle() {
        persistent = false;
        name ="";
        json = null;
        ObjectPool.recycle(this);
    }

    @Override
    public String toString(){
        return name + ";bundle=" + bundle.toString();
    }
}
