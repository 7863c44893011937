/*
 * Tests the web-page splash ad. setUp builds an activity for TaskRunner's host and registers a
 * listener that records each AdInfo status in statuses, so tests compare the exact sequence. It
 * then posts the remote-config JSON with the page URL, the show flag and the random value on the
 * StarFavorSplash event, which builds the splash WebView on that activity. hostShowsType15 asks
 * for the splash through TaskRunner's handler, and the looper is idled after each step so the
 * queued work runs before the assertions.
 */
package com.nf.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.nf.ad.AdListener;
import com.nf.ad.data.AdInfo;
import com.nf.ad.data.AdParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.AdRemovalState;
import core.TaskRunner;
import events.AnalyticsEvent;
import splash.SplashWebViewClient;
import splashres.Ids;

@RunWith(RobolectricTestRunner.class)
public class SplashAdMgrTest {
    private static final String URL = "https://ads.example.com/splash.html";
    private final List<Integer> statuses = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskRunner.initialize();
        TaskRunner.host().setActivity(activity);
        SplashAdMgr.Init(new AdListener() {
            @Override
            public void onVideoAdReward(AdInfo info) {
                statuses.add(info.mStatus);
            }

            @Override
            public void onAdStatusListen(AdInfo info) {
            }
        });
        // The manager is static, so clearing splashView lets the config below build a new view on
        // this test's activity instead of keeping one from an earlier test.
        SplashAdMgr.getInstance().splashView = null;
        // The remote config value, as RemoteConfigManager hands it on; 101 makes the auto close certain.
        TaskRunner.getEventBus().post(AnalyticsEvent.StarFavorSplash, "customize",
                "{\"ad_splash_url\":\"" + URL + "\",\"ad_splash_show\":true,\"ad_splash_random\":101}");
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // markAdRemoved sets a static flag, and resetting it keeps later tests able to show the
        // splash.
        AdRemovalState.adRemoved = false;
    }

    private void hostShowsType15() {
        AdParam param = AdParam.Create();
        param.mType = 15;
        // Message 1004 carries the AdParam of type 15; even with zero delay it waits in the main
        // queue, hence the idle.
        TaskRunner.handler().sendObjectDelayed(1004, param, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void remoteConfigBuildsSplashThatShowsCountsDownAndCloses() {
        assertTrue(TaskRunner.adStatus().isStarFavorEnabled());
        WebView web = activity.findViewById(Ids.splashWebView);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        View frame = (View) web.getParent();
        View close = activity.findViewById(Ids.splashBtnClose);

        hostShowsType15();
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The close button stays hidden while the countdown runs.
        assertEquals(View.INVISIBLE, close.getVisibility());
        assertEquals(List.of(8), statuses);

        // The close button appears after 6 seconds; 8 seconds later, 14 in all, the frame is gone
        // and status 15 follows the 8 from showing.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(List.of(8, 15), statuses);
    }

    @Test
    public void noShowWhileAdsAreRemoved() {
        AdRemovalState.markAdRemoved();
        hostShowsType15();
        View frame = (View) activity.findViewById(Ids.splashWebView).getParent();
        // While ads are removed the frame keeps zero width and no status reaches the listener.
        assertEquals(0, frame.getLayoutParams().width);
        assertTrue(statuses.isEmpty());
    }

    @Test
    public void pageClickOpensTheFullLink() {
        final Uri link = Uri.parse("https://store.example.com/app?id=7");
        // Describes a main-frame GET with a gesture, as a tap on a link in the page produces.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return link; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        WebView web = activity.findViewById(Ids.splashWebView);
        // Returning true keeps the WebView from loading the link; the link is opened as an
        // ACTION_VIEW intent instead, and status 9 is reported.
        assertTrue(new SplashWebViewClient().shouldOverrideUrlLoading(web, request));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link, started.getData());
        assertEquals(List.of(9), statuses);
        // The splash page itself is not a click.
        new SplashWebViewClient().shouldOverrideUrlLoading(web, URL + "#next");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
