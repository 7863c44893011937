/*
 * Callback receiving a login outcome: int status, int shareLogin, content string.
 */
package com.nf.cinterface;

public interface LoginCallBack {
    void onCallBack(final int status, final int shareLogin, final String content);
}
