/*
 * Holds the single key PrivacyAccept; StringDef limits @SettingConfig strings to it under lint.
 */
package com.nf.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc : SharedPreferences
 */
@StringDef({
        SettingConfig.PrivacyAccept
})
@Retention(RetentionPolicy.SOURCE)
public @interface SettingConfig {
    /**
     * 隐私协议同意状态
     */
    String PrivacyAccept = "PrivacyAccept";
}
