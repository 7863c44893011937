/*
 * Starts AppActivity with the remote config defaults and checks the FireBaseRemoteConfigData
 * message sent to the game: InterstitialCd with value 60 appears, and keys taken by the ad manager
 * or splash are absent. It also checks that the ad placements were handed on and that the adapter
 * got its listener again.
 */
package com.nf.demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import app.admob.AdMobAdapter2;
import core.TaskRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigToGameTest {
    @Test
    public void remoteConfigDefaultsReachUnityAndStartAds() {
        // Clearing the listener first means the final assert proves this start set it again.
        AdMobAdapter2.getInstance().setListener(null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            // setup runs create, start and resume; the idle lets the config callback run.
            Robolectric.buildActivity(AppActivity.class).setup();
            ShadowLooper.idleMainLooper();
        } finally {
            System.setOut(console);
        }
        String message = null;
        // When the message was printed more than once, the last line is kept.
        for (String line : out.toString().split("\n")) {
            if (line.startsWith("UnitySendMessage Platform FireBaseRemoteConfigData ")) message = line;
        }
        assertNotNull(out.toString(), message);
        // Both texts must occur, though not necessarily in the same entry.
        assertTrue(message, message.contains("\"mKey\":\"InterstitialCd\"") && message.contains("\"mValue\":\"60\""));
        // Keys routed to the ad manager and the splash ad stay out of the game's list.
        assertFalse(message, message.contains("_sub_jump") || message.contains("friday_start_splash_theme"));
        assertTrue(TaskRunner.getAdManager().adObjects.contains("{\"type\":3,\"place\":\"home\"}"));
        assertNotNull(AdMobAdapter2.getInstance().getListener());
    }
}
