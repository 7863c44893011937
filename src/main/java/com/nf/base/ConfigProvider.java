/*
 * Abstract base whose static getInstance returns null in this class.
 */
package com.nf.base;

public abstract class ConfigProvider {
    public ConfigProvider() {
    }

    public static ConfigProvider getInstance() {
        return null;
    }
}
