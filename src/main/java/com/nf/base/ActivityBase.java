/*
 * Base activity that hands every lifecycle event, new intent and activity result to
 * GameEntry.Activity(), so subclasses get the SDK wiring by extending it. onCreate initializes
 * GameEntry before anything else and registers two callbacks. Messages go to myHandleMessage,
 * which subclasses can override, and the object callback runs onResume2, which calls a static
 * EnterForeground method found by reflection. It also offers splash, render and ad inspector entry
 * points that delegate to GameEntry.
 */
package com.nf.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.nf.cinterface.CBMessage;
import com.nf.cinterface.CallBackObj;
import com.nf.entry.GameEntry;
import com.nf.util.NFDebug;
import com.nf.util.NFFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityBase extends Activity {

    /**
     * Cached reflective handle for EnterForeground(String), looked up on first use in
     * enterForeground.
     */
    Method mEnterForeground = null;
    String classNameLocalNotification = "com.nf.service.UnitySendMessage";
    String staticMethodName_EnterForeground = "EnterForeground";

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GameEntry.init must run before GameEntry.Activity() is used below.
        GameEntry.init();
        GameEntry.Activity().OnCreate(this, new CBMessage() {
                    @Override
                    public void onCallBack(Message message) {
                        myHandleMessage(message);
                    }
                },
                new CallBackObj() {

                    @Override
                    public void onCallBack(Object obj) {
                        onResume2();
                    }
                }
        );
    }

    public void renderView() {
        GameEntry.Activity().RenderView();
    }

    /**
     * Default handler only logs; subclasses override it to act on messages passed in from
     * GameEntry.
     */
    public void myHandleMessage(Message message) {
        NFDebug.LogD("myHandleMessage");
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameEntry.Activity().OnResume();
    }

    /**
     * Reached through the callback given in onCreate rather than from onResume directly.
     */
    protected void onResume2(){
        enterForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameEntry.Activity().OnPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        GameEntry.Activity().OnStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameEntry.Activity().OnNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameEntry.Activity().OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        NFDebug.LogD("app onDestroy");
        // GameEntry's teardown runs before the activity's own onDestroy.
        GameEntry.Activity().OnDestroy();

        super.onDestroy();
    }

    /**
     * Empty hook; subclasses provide the placement-based show.
     */
    public void showAd(final int type, final String placeId, final int px, final int py) {

    }

    protected void showSplash() {
        GameEntry.Activity().showSplash();
    }

    protected void closeSplash() {
        GameEntry.Activity().closeSplash();
    }

    protected void enterForeground(){
        try {
            if (mEnterForeground==null){
                mEnterForeground = NFFactory.GetStaticMethod(classNameLocalNotification,
                        staticMethodName_EnterForeground, String.class);
            }
            // The method is static, so the receiver passed to invoke is ignored; the only argument
            // is an empty string.
            mEnterForeground.invoke(this,"");
        } catch ( IllegalAccessException e) {
            NFDebug.LogE("enterForeground IllegalAccessException error ="+e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            NFDebug.LogE("enterForeground InvocationTargetException error ="+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the ad manager or its ad base is missing; after opening the inspector it
     * hides the inspector button. The view argument is not used.
     */
    public void showAdInspector(View view){
        if (GameEntry.AdManager()==null||GameEntry.AdManager().GetAdBase()==null){
            return;
        }

        GameEntry.AdManager().GetAdBase().ShowAdInspector();
        GameEntry.Activity().SetInspectorButton(false);
    }
}
