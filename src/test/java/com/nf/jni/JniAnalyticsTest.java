/*
 * Checks that game analytics calls reach Firebase Analytics by reading the lines printed while
 * they run. run swaps System.out for the buffer only around the calls and a main-looper drain, and
 * puts it back in finally even when an assertion inside fails.
 */
package com.nf.jni;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class JniAnalyticsTest {
    /**
     * One buffer per test instance, filled only while run is active.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private String run(Runnable calls) {
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            calls.run();
            ShadowLooper.idleMainLooper();
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    @Test
    public void gameEventsReachFirebaseAnalyticsWithTheirParameters() {
        String printed = run(() -> {
            try {
                JniService.onEventCount("level_end", "{\"level\":\"3\",\"track_sensor\":\"true\"}");
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
            JniService.onEventUserProperty("vip", "gold");
        });
        // Only the level parameter appears in the logged bundle; track_sensor is not passed on.
        assertTrue(printed, printed.contains("FirebaseAnalytics logEvent level_end {level=3}"));
        assertTrue(printed, printed.contains("FirebaseAnalytics setUserProperty vip gold"));
    }

    @Test
    public void malformedEventJsonThrowsAndLogsNothing() {
        String printed = run(() -> {
            // Unparseable JSON throws before any event is logged.
            assertThrows(JSONException.class, () -> JniService.onEventCount("broken", "{level:"));
            // onTrack needs the analytics type in a non-empty bundle.
            assertThrows(JSONException.class, () -> JniService.onTrack("untyped", "{\"level\":3}"));
        });
        // Neither name in the output shows that both failing calls logged nothing.
        assertFalse(printed, printed.contains("logEvent broken") || printed.contains("logEvent untyped"));
    }
}
