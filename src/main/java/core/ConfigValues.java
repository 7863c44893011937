package core;

import com.nf.adapter.SdkAdapter;

/**
 * Remote config values. The static getters read the registered "nf_firebase" config and answer
 * 0 or "" while it is missing.
 */
public abstract class ConfigValues extends SdkAdapter {
    /** Set once the service has started. */
    public boolean loaded;

    public abstract double getDoubleValue(String key);

    public abstract long getLongValue(String key, long defValue);

    public abstract String getStringValue(String key);

    public long getLongConfig(String key) {
        return getLongValue(key, 0);
    }

    public static double getDouble(String key) {
        ConfigValues config = TaskRunner.adapterManager().getFirebase();
        return config != null ? config.getDoubleValue(key) : 0;
    }

    public static String getString(String key) {
        ConfigValues config = TaskRunner.adapterManager().getFirebase();
        return config != null ? config.getStringValue(key) : "";
    }
}
