/*
 * Typed getters and setters over one preferences file, each fetched anew through prefs(), so
 * AppHolder.init must have run first or AppHolder.get() is null. Missing keys read as "", false,
 * 0f or the given default, and each set method only calls its put twin.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings in one SharedPreferences file ("nf_setting"), through the application held
 * by AppHolder. getDefaultString reads the default preferences, where the consent SDK writes the
 * IABTCF_* values.
 */
public class PrefsStore {
    /**
     * Not cached: each call looks the file up again through the held application, so it follows
     * whatever AppHolder holds at that moment.
     */
    private static SharedPreferences prefs() {
        return AppHolder.get().getSharedPreferences("nf_setting", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() changes the in-memory copy at once and writes to disk in the background, so a
        // get right after sees the new value even before it is saved.
        prefs().edit().putString(key, value).apply();
    }

    public static void setString(String key, String value) {
        putString(key, value);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setInt(String key, int value) {
        putInt(key, value);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static float getFloat(String key) {
        return prefs().getFloat(key, 0f);
    }

    public static void setFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    /**
     * Reads the default preferences file, not "nf_setting", and answers "" for a missing key.
     */
    public static String getDefaultString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(AppHolder.get()).getString(key, "");
    }
}
