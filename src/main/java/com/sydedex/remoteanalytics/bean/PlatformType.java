/*
 * Supported analytics platforms, each with a display name and an integer code; getByValue maps a
 * code back to its constant.
 */
package com.sydedex.remoteanalytics.bean;

public enum PlatformType {
    /**
     * platform name -> platform value
     */
    ALIYUN("阿里云统计平台", 1),
    UMENG_I18N("友盟国际版", 2);


    private String name;
    private int value;

    PlatformType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over the constants; an unknown code such as 3 returns null, so callers must
     * check.
     */
    public static PlatformType getByValue(int value) {
        for (PlatformType platformType : PlatformType.values()) {
            if (platformType.value == value) {
                return platformType;
            }
        }

        return null;
    }
}
