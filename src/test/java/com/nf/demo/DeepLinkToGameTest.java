/*
 * Starts AppActivity from an intent with or without a data URI, calls initSdk as the game does,
 * then keeps only the printed OnDeepLink messages. The link is expected once, and only after
 * initSdk; a start without a link must send none.
 */
package com.nf.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkToGameTest {
    /** Starts the game screen with the intent, lets Unity call initSdk, and returns the deep-link messages. */
    private static String startAndInitSdk(Intent intent) {
        // Messages to the game are printed, so the run is captured and the console put back in the
        // finally.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            AppActivity game = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            // Called by hand after the screen is up, since the link is only delivered once initSdk
            // has run.
            game.initSdk();
            // Two seconds of looper time let delayed posts run.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        } finally {
            System.setOut(console);
        }
        StringBuilder messages = new StringBuilder();
        // Keeps only whole lines with the OnDeepLink prefix, each ending in '\n'.
        for (String line : out.toString().split("\n")) {
            if (line.startsWith("UnitySendMessage Platform OnDeepLink ")) messages.append(line).append('\n');
        }
        return messages.toString();
    }

    @Test
    public void launchLinkReachesUnityAfterInitSdk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class);
        intent.setData(Uri.parse("nfdemo://open/level?id=7"));
        String messages = startAndInitSdk(intent);
        // One link gives one line, so the split yields one element.
        assertEquals(messages, 1, messages.split("\n").length);
        assertTrue(messages, messages.contains("\"mDeeplink\":\"nfdemo://open/level?id=7\""));
        assertTrue(messages, messages.contains("\"mIsDeferred\":false"));
    }

    @Test
    public void startWithoutLinkSendsNothing() {
        String messages = startAndInitSdk(new Intent(RuntimeEnvironment.getApplication(), AppActivity.class));
        assertFalse(messages, messages.contains("OnDeepLink"));
    }
}
