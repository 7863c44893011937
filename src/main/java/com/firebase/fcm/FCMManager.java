/*
 * Connects the app to Firebase Cloud Messaging through one shared adapter object that is
 * registered with AdapterManager under "nf_fcm_lib" the first time getInstance is called. init
 * keeps the activity, asks for notification permission, enables auto-init, and creates a
 * low-importance channel on Android O and later. It then fetches the token if a manifest flag is
 * set, subscribes to the "weather" topic, and routes "Firebase_cloud_messaging" events to
 * onFCMNotification. onNewIntent detects whether the activity was opened from a push and hands
 * that result to handlePushData, which reports the click as an analytics event.
 */
package com.firebase.fcm;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.nf.adapter.AdapterManager;
import com.nf.adapter.BaseAdapter;
import com.nf.cinterface.CallBackInt;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.permission.PermissionUtils;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * firebase google 推送类
 */
public class FCMManager extends BaseAdapter {
    private static final String TAG = "FCMManager";
    public String mFcm_message = "FCM Message";
    /**
     * Null until init runs. askNotificationPermission and the channel lookups read it, so init
     * must be called before them.
     */
    protected Activity mActivity;
    private static FCMManager instance;
    public int mSmallIcon = 0; // 通知的小图标

    /**
     * The first call creates the object and registers it with AdapterManager. Later calls return
     * that same object, so the adapter is registered only once.
     */
    public static FCMManager getInstance() {
        if (instance == null) {
            instance = new FCMManager();
            AdapterManager.AddAdapters("nf_fcm_lib", instance);
        }
        return instance;
    }

    @Override
    public void init(Activity activity) {
        // Assigned first because askNotificationPermission passes mActivity to PermissionUtils.
        mActivity = activity;
        askNotificationPermission();

        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        firebaseMessaging.setAutoInitEnabled(true);

        // Create channel to show notifications.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id and name come from string resources. With IMPORTANCE_LOW,
            // notifications on this channel appear without sound.
            String channelId = mActivity.getString(R.string.default_notification_channel_id);
            String channelName = mActivity.getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    activity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        // The token is fetched here only when the "lib_fcm_get_token" meta-data flag is true.
        // Otherwise a caller has to invoke getToken itself.
        if (AppInfoUtil.GetMetaBool("lib_fcm_get_token")) {
            getToken();
        }
        //topic testing
        subscribeTopics();

        // The handler is given by name as a string, so that string must match the method name
        // below.
        NFNotification.Subscribe("Firebase_cloud_messaging", this, "onFCMNotification");

    }

    /**
     * Query events answer with the string "1" or "0". Action events and unknown types return null.
     * For the two JSON cases, argument 0 must be a JSONObject: {"open":true,"newTask":false} leads
     * to gotoAutoStartPermission(true, false). If a key is missing, a JSONException is thrown and
     * printed, and null is still returned.
     */
    private Object onFCMNotification(NFEvent event) {
        if (event != null) {
            switch (event.mType) {
                case "AutoPermissionAvailable":
                    return isAutoStartPermissionAvailable(event.getBool(0)) ? "1" : "0";
                case "CheckRomHadAutoStart":
                    return checkRomHadAutoStart() ? "1" : "0";
                case "GotoAutoPermission":
                    try {
                        JSONObject jsonObject = (JSONObject) event.getObject(0);
                        gotoAutoStartPermission(jsonObject.getBoolean("open"), jsonObject.getBoolean("newTask"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "ShowAutoDialog":
                    try {
                        JSONObject jsonObject = (JSONObject) event.getObject(0);
                        showGotoAutoStartView(jsonObject.getString("title"),
                                jsonObject.getString("content"),
                                jsonObject.getString("yesTitle"),
                                jsonObject.getString("noTitle"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
        return null;
    }

    private void askNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Older versions
        // grant notifications without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.needPermission(mActivity, 99006, "android.permission.POST_NOTIFICATIONS", new CallBackInt() {
                @Override
                public void onCallBack(int state) {
                }
            });
        }
    }

    /**
     * 模拟发送上行消息（服务器同步）
     */
    public void sendUpstream() {
        String mGoogleProjectID = "YOUR_SENDER_ID";
        // The upstream address is the sender id followed by "@fcm.googleapis.com". Every call uses
        // the fixed message id "0".
        String senderId = mGoogleProjectID + "@fcm.googleapis.com";
        FirebaseMessaging fm = FirebaseMessaging.getInstance();
        fm.send(new RemoteMessage.Builder(senderId)
                .setMessageId(Integer.toString(0))
                .addData("my_message", "Hello World")
                .addData("my_action", "SAY_HELLO")
                .build());
    }

    /**
     * 模拟订阅主题<br/>
     * 后台推送时，可根据条件选择指定主题分类推送
     */
    private void subscribeTopics() {
        // Subscribes to the "weather" topic. The outcome is only logged to Logcat, and a failure
        // is not retried.
        FirebaseMessaging.getInstance().subscribeToTopic("weather")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        String msg = "Subscribed";
                        if (!task.isSuccessful()) {
                            msg = "Subscribe failed";
                        }
                        Log.d(TAG, msg);
                    }
                });
    }

    public void getToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On failure, the method logs the exception and returns, so any token stored
                // earlier under "FirebaseToken" is left in place.
                if (!task.isSuccessful()) {
                    NFDebug.LogW("FirebaseM=" + "Fetching FCM registration token failed" + task.getException());
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                // Log and store
                String msg = "FirebaseM=" + token;
                NFDebug.LogI("nf_fcm_lib", msg);
                // The token is saved under "FirebaseToken" so other code can read it from
                // NFSetting.
                NFSetting.SetString("FirebaseToken", token);
            }
        });
    }

    /**
     * 处理通知到来事件，只在命中通知点时执行<br/>
     * 页面启动模式为SingleTask或SingleTop才有效
     */
    @Override
    public void onNewIntent(Intent intent) {
        boolean autoClick = false; // 判断是否由推送通知启动
        // An intent without extras leaves autoClick false. Any intent that carries a
        // "google.message_id" extra counts as opened from a push.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("google.message_id")) {
                autoClick = true;
            }
        }
        handlePushData(autoClick);
    }

    /**
     * 处理推送点击方式
     *
     * @param autoClick true表示由推送通知启动
     */
    @Override
    public void handlePushData(boolean autoClick) {
        // When autoClick is false, nothing is sent. When it is true, an NFBundle named
        // "push_clicked" with event name "nf_fcm_lib" is pushed to the "Firebase_onEvent" channel.
        if (autoClick) {
            NFBundle bundle = NFBundle.CreateAuto("nf_name", "push_clicked");
            // 统计推送点击
            bundle.mEventName = "nf_fcm_lib";
            NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle", "nf_fcm_lib", bundle);
        }
    }

    public boolean isAutoStartPermissionAvailable(boolean newStart) {
        // Returns false for any input, so the "AutoPermissionAvailable" event answers "0".
        return false;
    }

    public boolean checkRomHadAutoStart() {
        // Returns false, so the "CheckRomHadAutoStart" event answers "0".
        return false;
    }

    public boolean isAutoStartEnabled() {
        return false;
    }

    public void gotoAutoStartPermission(boolean force, boolean newTask) {

    }

    public void showGotoAutoStartView(String title, String content, String buttonYes, String buttonNo) {

    }
}
