package com.firebase.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import logging.NfLogger;

/**
 * Handles incoming FCM messages and token refreshes, logging everything under the "nf_fcm_lib"
 * tag.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NfLogger.log("nf_fcm_lib", "Service From: " + remoteMessage.getFrom());

        NfLogger.log("nf_fcm_lib", "Message data payload: " + remoteMessage.getData());

        // Every incoming message pushes the same fixed bundle as a "Firebase_onEvent" event;
        // message content is only logged.
        NFBundle nfBundle = NFBundle.create("nf_name", "push_front");
        nfBundle.tag = "nf_fcm_lib";

        NFNotification.PushData("Firebase_onEvent", "LogEvent_NFBundle", "nf_fcm_lib", nfBundle);

        // Check if message contains a notification payload.
        if (remoteMessage.h() != null) {
            NfLogger.log("nf_fcm_lib", "Message Notification Body: " + remoteMessage.h().a());
        }

    }

    @Override
    public void onNewToken(String s) {
        NfLogger.log("nf_fcm_lib", "Refreshed token: " + s);

        sendRegistrationToServer(s);
    }

    public final void sendRegistrationToServer(String token) {
    }

}
