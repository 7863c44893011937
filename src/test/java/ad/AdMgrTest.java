/*
 * Starts the real game screen under Robolectric, waits for the ad SDK to set up its units, then
 * drives ads through JniService and checks the messages printed to standard output. Each test
 * reads output through idle, which advances the main looper clock and then hands back and clears
 * what was printed. Static state is reset before each start, because the adapter instance and the
 * splash flag outlive a test.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.nf.admob.ad.AdRewardInt;
import com.nf.admob.ad.AdSplash;
import com.nf.demo.AppActivity;
import com.nf.demo.R;
import com.nf.jni.JniService;
import com.nf.model.NFParamAd;
import com.nf.service.UnitySendMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.admob.AdMobAdapter2;
import core.TaskRunner;
import tracking.AdRevenueTracker;

/** The game's ad calls through JniService, the ad manager and the AdMob adapter. */
@RunWith(RobolectricTestRunner.class)
public class AdMgrTest {
    /**
     * Catches all printed output; the tests look for the messages sent to the game in it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real console, kept so tearDown can restore it; without that, later tests would print
     * into this test's buffer.
     */
    private final PrintStream console = System.out;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears static state left by an earlier test, so the wait below only ends on this start's
        // adapter and the splash flag is set only by this start.
        AdMobAdapter2.instance = null;
        AdSplash.isAdShowing = false;
        // Autoflush makes every println land in the buffer at once.
        System.setOut(new PrintStream(out, true));
        // The game screen as the app starts it: its remote config callback starts the ads
        // (AppActivity.initAds), whose results go to the game through UnitySendMessage.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The SDK starts on its own thread; wait until it has set the units up and they loaded.
        for (int i = 0; i < 1000 && (AdMobAdapter2.instance == null
                || !AdMobAdapter2.instance.getAdObj(7, 1).mIsInit); i++) {
            // At most 1000 rounds of 10 ms, about 10 s of real time. Each round idles the main
            // looper so callbacks posted from the SDK thread run. The loop ends early once the
            // adapter exists and unit (7, 1) is initialised; on timeout the test goes on and its
            // asserts fail.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Runs whatever is still due and throws away the startup output, so each test's capture
        // starts empty.
        idle(0);
    }

    @After
    public void tearDown() {
        System.setOut(console);
    }

    private String idle(long seconds) {
        // Moves the looper clock on by the given seconds, running each task due in that time, then
        // runs those that became ready; idle(5) fires a timer set for 3 s but not one set for 30
        // s.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        String printed = out.toString();
        out.reset();
        return printed;
    }

    @Test
    public void appOpenAdShowsOnceTheSdkHasStarted() {
        // Checked straight after setUp, with nothing shown by the test itself.
        assertTrue(AdSplash.isAdShowing);
        assertTrue(AdMobAdapter2.getInstance().getAdObj(7, 1).mIsInit);
    }

    @Test
    public void rewardedAdFromTheGameSendsRewardAndStatus() {
        JniService.onLoadAd(4, "rv_revive");
        idle(0);
        assertTrue(JniService.checkAd(4, "rv_revive"));
        // Loaded and checked first, so the show has a ready ad to use.
        JniService.showAd(4, "rv_revive");
        String printed = idle(0);
        assertTrue(printed, printed.contains("\"mPlaceId\":\"rv_revive\",\"mStatus\":18,\"mType\":4}"));
        // (?s) lets .* cross lines, while [^\n]* keeps the OnVideoAdReward name and its status 1
        // JSON on one printed line.
        assertTrue(printed, printed.matches("(?s).*OnVideoAdReward \\{[^\n]*\"mPlaceId\":\"rv_revive\",\"mStatus\":1,\"mType\":4}.*"));
        // The shown ad is used up and the next one loads after it closed.
        assertTrue(JniService.checkAd(4, "rv_revive"));
    }

    @Test
    public void placementAdByItsIdAndItsCoolDown() {
        // Ads here are named by placement id, not by type.
        assertTrue(JniService.CheckConfigAd("int_home"));
        JniService.ShowConfigAd("int_home");
        String printed = idle(0);
        assertTrue(printed, printed.contains("\"mPlaceId\":\"int_home\",\"mStatus\":15,\"mType\":3"));
        // Five seconds lets the reload run but stays within the 30 s cool down.
        idle(5);
        // The reloaded interstitial waits out the placement's 30 s cool down.
        assertFalse(JniService.CheckConfigAd("int_home"));
        assertFalse(JniService.CheckConfigAd("no_such_place"));
    }

    @Test
    public void revenueOfAnInterstitialIsTrackedAsInterstitial() {
        StringBuilder formats = new StringBuilder();
        // The adapter manager is shared through TaskRunner, so the finally removes this tracker
        // and later tests do not report to it.
        TaskRunner.adapterManager().register("nf_pangle_track", new AdRevenueTracker() {
            @Override
            public void trackEvent(String eventName, JSONObject data) {
                formats.append(data.optString("ad_format")).append(';');
            }
        });
        try {
            JniService.ShowConfigAd("int_home");
            idle(0);
            // The ';' after each format shows the count: exactly one interstitial event.
            assertEquals("interstitial;", formats.toString());
        } finally {
            TaskRunner.adapterManager().getAdapterMap().remove("nf_pangle_track");
        }
    }

    @Test
    public void bannersShowInTheGameScreenAndClose() {
        // Past message 1000 the screen holds the Unity view and, once, the layout of the containers.
        idle(2);
        // idle(2) lets the container layout be added next to the Unity view.
        assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        ViewGroup wrapper = activity.findViewById(R.id.banner_ad_container);
        ViewGroup container = activity.findViewById(R.id.banner_ad_container1);
        JniService.showAd(2, "banner_home");
        String printed = idle(0);
        assertTrue(printed, printed.contains("\"mPlaceId\":\"banner_home\",\"mStatus\":8,\"mType\":2"));
        assertEquals(View.VISIBLE, wrapper.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdView);
        JniService.closeAd(2);
        printed = idle(0);
        assertTrue(printed, printed.contains("\"mStatus\":15,\"mType\":2"));
        // Closing both hides the wrapper and removes the AdView, leaving the container empty.
        assertEquals(View.GONE, wrapper.getVisibility());
        assertEquals(0, container.getChildCount());
        JniService.showAd(8, "nb_home", 10, 20);
        printed = idle(0);
        assertTrue(printed, printed.contains("\"mPlaceId\":\"nb_home\",\"mStatus\":8,\"mType\":8"));
        JniService.closeAd(8);
        printed = idle(0);
        assertTrue(printed, printed.contains("\"mStatus\":15,\"mType\":8"));
    }

    @Test
    public void unknownOrMissingAdsAreNotReady() {
        assertFalse(JniService.checkAd(99, "x"));
        JniService.showAd(99, "x");
        JniService.closeAd(99);
        // The regex deletes each line not starting with UnitySendMessage, so this requires that no
        // message reached the game; other logging may still appear.
        assertEquals("", idle(0).replaceAll("(?m)^(?!UnitySendMessage).*\\R?", ""));
        // Units not configured (the top native banner) do not exist.
        assertFalse(JniService.checkAd(9, ""));
    }

    @Test
    public void emptyUnitIdFailsToLoadAndIsRetried() {
        // Built by hand with an empty unit id and put into the adapter map under key "12_2", so
        // lookups by that key find it.
        AdRewardInt unit = new AdRewardInt(activity, new NFParamAd("", 1), 12);
        unit.mMapKey = "12_2";
        unit.mAdBase = AdMobAdapter2.getInstance();
        AdMobAdapter2.getInstance().mAdMap.put(unit.mMapKey, unit);
        unit.initAd();
        idle(0);
        assertFalse(unit.isReady(1, ""));
        // With a unit id the queued retry loads the ad.
        unit.mParamAd.Value = "ca-app-pub-3940256099942544/5354046379";
        String printed = idle(4);
        assertTrue(unit.isReady(1, ""));
        // Each reported load duration is that load's own.
        Matcher loaded = Pattern.compile("nf_duration=([^,]+), [^\n]*nf_type=ad_sdk_load_success").matcher(printed);
        assertTrue(printed, loaded.find());
        do {
            assertTrue(printed, Double.parseDouble(loaded.group(1)) < 60);
        } while (loaded.find());
    }
}
