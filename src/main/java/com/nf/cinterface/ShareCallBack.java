/*
 * Callback with two hooks: an int share status and login JSON.
 */
package com.nf.cinterface;

public interface ShareCallBack {
    void onShareCallBack(final int status);
    void onLoginCallBack(final String appInfoJson);
}
