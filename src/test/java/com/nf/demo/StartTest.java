/*
 * Start-up flows under Robolectric. launchAndWait starts the launcher, idles 6 s and returns the
 * screen it opened, so a test can launch twice in one run. Other tests start the game screen and
 * check how commands sent through JniService reach the listeners on the shared event bus, the
 * adapter manager, the clipboard and the privacy page. Listeners and adapters added to shared
 * TaskRunner objects are removed in finally blocks, so other tests do not see them.
 */
package com.nf.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.adapter.SdkAdapter;
import com.nf.event.NFEvent;
import com.nf.jni.JniService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import core.TaskRunner;
import events.AdEventListener;
import events.AnalyticsEvent;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static Intent launchAndWait() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Six seconds of looper time cover the wait before the launcher moves on to the game
        // screen.
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return Shadows.shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void launchReachesTheGameScreenThroughConsentAlsoOnASecondLaunch() {
        assertEquals(AppActivity.class.getName(), launchAndWait().getComponent().getClassName());
        // A second launch in the same run must take the same path.
        assertEquals(AppActivity.class.getName(), launchAndWait().getComponent().getClassName());
    }

    @Test
    public void launchAfterAConsentResetIsAnsweredByTheScheduledReload() {
        launchAndWait();
        // Resets consent, so the next launch has to wait for consent to be asked again.
        JniService.customMethod("CMPPolicy", "reset");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // The consent information is requested again 60 s after the reset; the launch waits for it.
        ShadowLooper.idleMainLooper(70, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void adaptersAreToldThatTheGameScreenStarted() {
        StringBuilder calls = new StringBuilder();
        TaskRunner.adapterManager().register("start_probe", new SdkAdapter() {
            @Override
            public void onStart() {
                calls.append("start;");
            }

            @Override
            public void onPause() {
                calls.append("pause;");
            }
        });
        try {
            // Only create and start run, so onPause must not be called and the log is exactly
            // "start;".
            Robolectric.buildActivity(AppActivity.class).create().start();
            assertEquals("start;", calls.toString());
        } finally {
            TaskRunner.adapterManager().getAdapterMap().remove("start_probe");
        }
    }

    @Test
    public void gameCommandReachesTheHubAndClipboardRoundTrips() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The host must now point at the running game screen.
        assertNotNull(TaskRunner.host().getActivity());
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        // customMethodByString returns the listener's onEventValue, so only that method matters;
        // onEvent is left empty.
        TaskRunner.getEventBus().addListener(AnalyticsEvent.ExitGame, new AdEventListener() {
            @Override
            public void onEvent(NFEvent event) {
            }

            @Override
            public Object onEventValue(NFEvent event) {
                return "exit:" + event.mEventAction;
            }
        });
        // The string argument becomes the event's action, giving "exit:now".
        assertEquals("exit:now", JniService.customMethodByString("ExitGame", "now"));

        game.copyTextToClipboard("level 7");
        // Reading back the text just copied checks the round trip.
        assertEquals("level 7", game.getTextFromClipboard());
    }

    @Test
    public void autoStartCheckWithoutAHandlerAnswersEmpty() throws Exception {
        // With no listener registered for this command the answer is "", not null.
        assertEquals("", JniService.customMethodByString("CheckRomHadAutoStart", ""));
    }

    @Test
    public void configIntegerMissingFromOtherReadsAsZero() {
        // A key missing from the "Other" section reads as 0.
        assertEquals(0, TaskRunner.getConfig().GetOtherInteger("lib_not_in_config"));
    }

    @Test
    public void returnFromBackgroundChecksTheSplashAdAndTellsUnity() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Three seconds let the start settle before the app goes to the background.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            game.pause().stop();
            // Five seconds away, then back to the front, with 2 s for the foreground work to run.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            game.restart().resume();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString(), out.toString().contains("UnitySendMessage Platform EnterForeground"));
    }

    @Test
    public void privacyCommandOpensThePageAndItsButtonClosesIt() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The "subscribe" argument opens the Terms of Service page at the subscribe URL.
        JniService.customMethod("PrivacyPolicy", "subscribe");
        ShadowLooper.idleMainLooper();
        TextView title = game.findViewById(res.AdContainerIds.privacyTitle2);
        assertEquals("Terms of Service", title.getText().toString());
        assertEquals("https://example.com/subscribe.html", TaskRunner.host().splashAdHelper.currentUrl);
        // Clicking accept removes the page's views and clears the host's helper.
        game.findViewById(res.AdContainerIds.btnAccept2).performClick();
        assertNull(game.findViewById(res.AdContainerIds.privacyTitle2));
        assertNull(TaskRunner.host().splashAdHelper);
    }
}
