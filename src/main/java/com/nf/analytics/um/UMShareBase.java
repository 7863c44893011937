/*
 * Defines a share-service interface whose lifecycle and login hooks do nothing until a subclass
 * overrides them. One registered instance is reached through the static getDelegate and holds a
 * ShareCallBack.
 */
package com.nf.analytics.um;

import android.app.Activity;
import android.app.Application;

import com.nf.cinterface.ShareCallBack;

public class UMShareBase {
    /**
     * This slot is static, so the last setDelegate call decides the delegate for every caller.
     */
    static UMShareBase _ourInstance = null;
    protected ShareCallBack mCallBack = null;

    public void setDelegate(UMShareBase _delegate) {
        _ourInstance = _delegate;
    }

    public static UMShareBase getDelegate() {
        return _ourInstance;
    }

    /**
     * Reports false until setCallBack receives a non-null callback.
     */
    public boolean isSetCallBack() {
        return mCallBack != null;
    }

    public void setCallBack(ShareCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void initApplication(Application myApp) {
    }

    public void initActivity(Activity m_activity) {
    }

    public void onLogin(int loginType) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
