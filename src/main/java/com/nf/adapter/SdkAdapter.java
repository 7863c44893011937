/*
 * Base class for SDK adapters. It reaches the host activity and application through TaskRunner,
 * caches a channel suffix, and declares lifecycle, message and init hooks that do nothing until a
 * subclass overrides them.
 */
package com.nf.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson2.JSONObject;

import util.StringUtil;

import core.TaskRunner;

public abstract class SdkAdapter extends AdapterLogBase {
    protected JSONObject mParaObject;
    protected boolean _isDebug;
    protected boolean isInit = false;
    protected String mParameterChannel = "";
    private String mParameter = "";

    public Activity getActivity() {
        return TaskRunner.host().getActivity();
    }

    public Application getApplication() {
        return TaskRunner.host().getApplication();
    }

    /**
     * Built once: with channel "abc" the result is "_abc". Later changes to mParameterChannel are
     * not seen, because mParameter is no longer empty.
     */
    public String getParameterChannel() {
        if (StringUtil.isEmpty(mParameter))
            mParameter = "_" + mParameterChannel;
        return mParameter;
    }



    /**
     * Only forwards to the activity-level init hook.
     */
    public void initInternalLibraryHasExecution() {
        initActivity();
    }

    public void handlePushData(boolean isInit) {
    }

    public void init() {
    }

    public void initApplication() {
    }

    public void initActivity() {
    }

    public void initSdk(){

    }

    public void myHandleMessage(Message msg) {
    }

    public void onResume(Bundle savedInstanceState) {
    }
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onStart() {}

    public void onStop() {}

    public void onNewIntent(Intent data) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public JSONObject paraObject() {
        return mParaObject;
    }
}
