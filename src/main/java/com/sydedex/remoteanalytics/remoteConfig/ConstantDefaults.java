/*
 * Seeds a key-value cache with first-install facts the first time the SDK sees that cache.
 */
package com.sydedex.remoteanalytics.remoteConfig;

import static com.sydedex.remoteanalytics.constant.ConstantConfig.HIPPO_SDK_VERSION_CODE;

import android.content.Context;

import com.sydedex.remoteanalytics.util.AppUtil;

import java.util.Map;

public class ConstantDefaults {
    private static final String SDK_VERSION_CODE = "__sdk_version_code__";
    private static final String INSTALLED_AT = "__user_installed_at__";
    private static final String INSTALLED_AV = "__user_installed_av__";


    /**
     * The version key is written last and acts as the marker. A cache that already holds any value
     * for it keeps its original install time and version, even if the stored code is older.
     */
    public void constantDefaults(Context context, Map<String, String> cache) {
        //  Record install info only once, while the sdk version marker is still missing
        if (cache.get(SDK_VERSION_CODE) == null) {
            cache.put(INSTALLED_AT, String.valueOf(AppUtil.getAppInstallTimeStamp(context)));
            cache.put(INSTALLED_AV, AppUtil.getFirstAppVersion(context));
            cache.put(SDK_VERSION_CODE, String.valueOf(HIPPO_SDK_VERSION_CODE));
        }
    }
}
