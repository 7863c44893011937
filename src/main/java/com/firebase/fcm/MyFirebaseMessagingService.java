package com.firebase.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import app.log.AdLog;
import events.AnalyticsEvent;

/**
 * Handles incoming FCM messages and token refreshes, logging everything under the "nf_fcm_lib"
 * tag.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AdLog.debug("nf_fcm_lib", "Service From: " + remoteMessage.getFrom());

        AdLog.debug("nf_fcm_lib", "Message data payload: " + remoteMessage.getData());

        // Every incoming message pushes the same fixed bundle as an event on the FirebaseEvent
        // channel; message content is only logged.
        NFBundle nfBundle = NFBundle.create("nf_name", "push_front");
        nfBundle.name = "nf_fcm_lib";

        NFNotification.PushData(AnalyticsEvent.FirebaseEvent.name(), "LogEvent_NFBundle", "nf_fcm_lib", nfBundle);

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            AdLog.debug("nf_fcm_lib", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    @Override
    public void onNewToken(String token) {
        AdLog.debug("nf_fcm_lib", "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    public final void sendRegistrationToServer(String token) {
    }

}
