/*
 * Base activity that forwards its lifecycle events to the host obtained from TaskRunner and
 * connects activity result launchers to TaskRunner handlers. onCreate must run before any other
 * host call. It initializes TaskRunner, gives the host a message dispatcher and a splash callback,
 * then registers three launchers for URI, map and generic results. Each launcher is handed to its
 * matching handler. When the splash callback completes, enterForeground reflectively calls a named
 * method on the Unity message class and caches that Method for reuse.
 */
package com.nf.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import callback.MessageDispatcher;
import callback.SplashCallback;
import contracts.LaunchForResultContract;
import contracts.MapResultContract;
import contracts.UriResultContract;
import core.TaskRunner;
import app.log.AdLog;
import reflect.ReflectUtils;

/**
 * Activity基类
 */
public class ActivityBase extends ComponentActivity {
    /**
     * Assigned in onCreate, so it is null before that. Its results arrive in myOnActivityResult.
     */
    public ActivityResultLauncher activityLauncher;

    // 注册返回 URI 的结果回调
    public final ActivityResultLauncher uriLauncher = registerForActivityResult(
            new UriResultContract(),
            ActivityBase::onUriSelected // 直接引用回调方法
    );

    // 处理 URI 结果的回调方法
    public static void onUriSelected(Uri selectedUri) {
        // The selected URI is not passed on; the content picker is only told that picking
        // finished.
        TaskRunner.contentPicker().onContentPicked();
    }

    // 处理 Map 结果的回调方法
    public static void onMapResult(Map resultMap) {
        TaskRunner.mapResultHandler().onResult(resultMap);
    }

    /**
     * Cached lookup result. If a lookup yields null, the next enterForeground call looks the
     * method up again.
     */
    public Method unityMethod = null;
    public String unityClassName ="com.nf.service.UnitySendMessage";
    public String unityMethodName="EnterForeground";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TaskRunner is initialized first because every later call in this class goes through its
        // host or handlers.
        TaskRunner.initialize();
        // Messages from the host go to myHandleMessage, and splash completion runs onResume2, so
        // subclasses customize both by overriding those methods.
        TaskRunner.host().initialize(this, new MessageDispatcher() {
            @Override
            public void dispatch(Message msg) {
                myHandleMessage(msg);
            }
        }, new SplashCallback() {
            @Override
            public void onComplete(Object data) {
                onResume2();
            }
        });

        TaskRunner.contentPicker().setLauncher(uriLauncher);

        // The launchers are registered during onCreate, which the activity result API requires
        // before the activity is started.
        ActivityResultLauncher mapResultLauncher=registerForActivityResult(new MapResultContract(), ActivityBase::onMapResult);
        TaskRunner.mapResultHandler().setLauncher(mapResultLauncher);

        // Results are filtered in myOnActivityResult before anything reaches the host.
        activityLauncher = registerForActivityResult(new LaunchForResultContract(),(result) -> myOnActivityResult(result));
        TaskRunner.host().setActivityResultLauncher(activityLauncher);
    }


    @Override
    public void onNewIntent( @NonNull Intent intent) {
        super.onNewIntent(intent);
        TaskRunner.host().onNewIntent(intent);
    }



    @Override
    public void onStart() {
        super.onStart();
        TaskRunner.host().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskRunner.host().onResume();
    }



    /**
     * The default handler only logs; subclasses override it to act on messages.
     */
    public void myHandleMessage(Message msg) {
        AdLog.debug("myHandleMessage");

     }

    public void myOnActivityResult( ActivityResult result) {
        // Results other than RESULT_OK are dropped, and each forwarded result reaches the host
        // with request code 0.
        if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                TaskRunner.host().onActivityResult(0,result.getResultCode(),data);
            }
        }

    @Override
    public void onPause() {
        super.onPause();
        TaskRunner.host().onPause();
    }

    public void renderView() {
        TaskRunner.host().initSplashLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        TaskRunner.host().onStop();
    }

    public void closeSplash() {
        TaskRunner.host().hideSplashImageLater();
    }
    public void showSplash()
    {
        TaskRunner.host().showSplashImageLater();
    }


    /**
     * Runs when the splash callback passed to the host in onCreate completes.
     */
    public void onResume2() {
        enterForeground();
    }

    public void enterForeground() {
        // 调用 Unity 的方法
        try {
            // The Method is looked up only while the cache is empty. A null lookup skips the call,
            // with no error.
            if (unityMethod == null) {
                unityMethod = ReflectUtils.getMethod(unityClassName, unityMethodName, String.class);
            }
            if (unityMethod != null) {
                unityMethod.invoke(this, "");
            }
        }catch (IllegalAccessException e) {
            AdLog.error("enterForeground IllegalAccessException error ="+e.getMessage());
        } catch (InvocationTargetException e) {
            AdLog.error("enterForeground InvocationTargetException error ="+e.getMessage());
        }
    }
    @Override
    public void onDestroy() {
        AdLog.debug("app onDestroy");

        // The host is notified before the superclass finishes destruction.
        TaskRunner.host().onDestroy();
        super.onDestroy();

    }

    public void onStarted() {
    }
    /**
     * An empty hook for subclasses.
     */
    public void showAd(int command,String id,int x, int y){}

    public void showAdInspector(View v) {
        // Does nothing without an ad manager or ad base. Otherwise the host's inspector button is
        // hidden after the inspector opens.
        if ((TaskRunner.getAdManager() == null)
            || (TaskRunner.getAdManager().getAdBase() == null)) {
            return;
        }
        TaskRunner.getAdManager().getAdBase().showAdInspector();
        TaskRunner.host().setInspectorVisibility(false);
    }

}
