/*
 * Hooks an AppCompatActivity into the AdCore singleton. onCreate prepares AdCore and attaches this
 * activity with a message listener and a resume callback, and each lifecycle override then
 * forwards the same event to AdCore. AdCore messages end up in myHandleMessage and the callback in
 * onResume2, which subclasses can override. enterForeground reaches a Unity-side method by
 * reflection and keeps it in a field for later calls.
 */
package com.nf.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.nf.util.debug.NFDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import callback.MessageListener;
import callback.ObjectCallback;

import core.AdCore;

import util.PermissionHelper;

public class AppCompatActivityBase extends AppCompatActivity {
    public Method unitySendMessageMethod = null;
    public String unityClassName = "com.nf.service.UnitySendMessage";
    public String unityMethodName = "EnterForeground";

    public void enterForeground() {
        try {
            // Resolve the Unity bridge method once by reflection, then call it.
            if (unitySendMessageMethod == null) {
                // The result is cached in the field. A failed lookup leaves it null, so the lookup
                // is retried on the next call, while a found method is reused.
                unitySendMessageMethod = PermissionHelper.findMethod(unityClassName, unityMethodName, String.class);
            }
            if (unitySendMessageMethod != null) {
                // The method is invoked with this activity as receiver and an empty string
                // argument. Only IllegalAccessException and InvocationTargetException are caught,
                // so any other exception from the lookup or the call reaches the caller.
                unitySendMessageMethod.invoke(this, "");
            }
        } catch (IllegalAccessException e) {
            NFDebug.LogE("enterForeground IllegalAccessException error =" + e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            NFDebug.LogE("enterForeground InvocationTargetException error =" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageListener messageListener = new MessageListener() {
            @Override
            public void onMessage(Message msg) {
                myHandleMessage(msg);
            }
        };

        ObjectCallback objectCallback = new ObjectCallback() {
            @Override
            public void onResult(Object data) {
                onResume2();
            }
        };

        AdCore.prepare();
        // AdCore.prepare() runs before getInstance() is used. The listener routes AdCore messages
        // to myHandleMessage and the callback routes any result to onResume2, ignoring the data
        // passed in.
        AdCore.getInstance().attachActivity(this, messageListener, objectCallback);
    }

    public void onResume2() {

    }

    public void myHandleMessage(Message msg) {
        NFDebug.LogD("myHandleMessage");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        NFDebug.LogD("app onDestroy");
        // AdCore is told before super.onDestroy(). The other lifecycle forwards here call super
        // first.
        AdCore.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AdCore.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdCore.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdCore.getInstance().onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        AdCore.getInstance().onStop();
    }

    public void showSplash() {
        AdCore.getInstance().showSplash();
    }

    public void closeSplash() {
        AdCore.getInstance().closeSplash();
    }

    /**
     * Does nothing in this class, so an ad request has no effect unless a subclass overrides it.
     */
    public void showAd(int type, String extraData, int callbackId, int fallbackStatus) {
    }

    public void showAdInspector(View view) {

    }
}
