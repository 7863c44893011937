/*
 * Checks that the manifest sends the Firebase messaging intent to MyFirebaseMessagingService and
 * that a delivered push is logged as the analytics event nf_fcm_lib with nf_name=push_front, read
 * from printed output.
 */
package com.firebase.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Test
    public void pushMessageReachesTheFirebaseEventSubscriber() {
        // Bound to this app's package, so the query can only return services of this app.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest declares the service for push messages.
        assertEquals(MyFirebaseMessagingService.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name);

        // Extras shaped like a push with a sender and a notification body.
        intent.putExtra("from", "sender-1").putExtra("gcm.notification.body", "New level!");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // The logged event is printed, so standard output is captured; the finally always restores
        // the console.
        System.setOut(new PrintStream(out, true));
        try {
            // Flags 0 and start id 1; create runs before the command as on a device.
            Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
            // Runs work the service posted to the main thread.
            ShadowLooper.idleMainLooper();
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString(), out.toString().contains("FirebaseAnalytics logEvent nf_fcm_lib {nf_name=push_front}"));
    }
}
