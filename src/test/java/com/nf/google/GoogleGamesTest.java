/*
 * Runs the Play Games integration end to end on the game screen, with sign-in, leaderboards,
 * snapshots, the saved-games picker and conflicts. startGame clears the static managers and their
 * notification subscriptions, points System.out at a buffer and builds AppActivity, whose startup
 * signs in and opens the player's snapshot. Each test then sends commands through game() and reads
 * the answers back with sent, callback and saveName, which parse the buffered "UnitySendMessage
 * Platform" lines in the order they were printed. Device state such as sign-in or the current
 * player is changed by editing the activity's shared preferences, and the next calls react to it.
 */
package com.nf.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.nf.demo.AppActivity;
import com.nf.jni.JniDelegate;
import com.nf.jni.JniService;
import com.nf.notification.NFNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.log.AdLog;
import core.TaskRunner;

/**
 * The game screen starts Play Games (auto sign-in, then the player's snapshot); the game's
 * commands go through JniService.customMethod and the answers come back as UnitySendMessage lines.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleGamesTest {
    /**
     * Holds everything printed since startGame and is never cleared, so list indexes in the tests
     * count the startup LoginData and OnGetSnapshot messages too.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real stdout, taken when the instance is built; restore puts it back so later tests and
     * the runner print normally.
     */
    private final PrintStream console = System.out;
    private ActivityController<AppActivity> controller;
    private Activity activity;
    /**
     * Its toPay does nothing, and getLeaderBoardId turns a type into a board name, so type 2 gives
     * "board_2", which the top-scores test reads back as the display name.
     */
    private final JniDelegate delegate = new JniDelegate() {
        public void toPay(int shopId, int subscription) {
        }

        public String getLeaderBoardId(int id) {
            return "board_" + id;
        }
    };

    @Before
    public void startGame() {
        // Without clearing these singletons and subscriptions, a manager or listener left from an
        // earlier test could answer again and add duplicate messages to the buffer.
        GoogleGamesMgr.instance = null;
        GooglePlayCoreMgr.instance = null;
        NFNotification.Unsubscribe("GPGames");
        NFNotification.Unsubscribe("GooglePlayCore");
        // The game's own delegate names its leaderboards by type.
        delegate.setDelegate(delegate);
        // Autoflush is on so each line reaches the buffer at once, and the swap comes before
        // buildActivity so the messages sent during startup are captured.
        System.setOut(new PrintStream(out, true));
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // The snapshot cover is captured from the screen's overlay, added after a second.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @After
    public void restore() {
        System.setOut(console);
        // Undoes startGame in reverse and also turns debug logging off, because
        // gotoReviewCompletes turns it on.
        delegate.setDelegate(null);
        AdLog.setDebugEnabled(false);
    }

    /**
     * Runs every main-looper task that is due right after the call, so any answer has been printed
     * before the caller asserts.
     */
    private void game(String method, String params) {
        JniService.customMethod(method, params);
        ShadowLooper.idleMainLooper();
    }

    /** The JSON of each message of the given method sent to the game so far. */
    private List<JSONObject> sent(String method) {
        List<JSONObject> found = new ArrayList<>();
        // A matching line looks like "UnitySendMessage Platform LoginData {"code":1}": for method
        // LoginData the text after the prefix, {"code":1}, is parsed as one JSON object, and every
        // other line is skipped.
        for (String line : out.toString().split("\n")) {
            String prefix = "UnitySendMessage Platform " + method + " ";
            if (line.startsWith(prefix)) found.add(JSON.parseObject(line.substring(prefix.length())));
        }
        return found;
    }

    /**
     * Returns the first DoCustomCallBack whose callBackName matches, so later answers under the
     * same name are ignored.
     */
    private JSONObject callback(String name) {
        for (JSONObject json : sent("DoCustomCallBack")) {
            if (name.equals(json.getString("callBackName"))) return json;
        }
        // The whole captured output goes into the failure message, so it shows what was sent
        // instead.
        throw new AssertionError(name + " not answered: " + out);
    }

    private String saveName() {
        // Index 0 is the message sent during startup, so this is the name of the player's own
        // snapshot.
        return sent("OnGetSnapshot").get(0).getString("saveName");
    }

    @Test
    public void signInReachesUnity() {
        JSONObject login = sent("LoginData").get(0);
        // In these answers 1 marks success and 2 failure, for code and status alike.
        assertEquals(1, login.getIntValue("code"));
        assertTrue(login.getString("playerId").startsWith("g"));
        // After sign-in the player's snapshot is opened (created empty) and sent.
        JSONObject snapshot = sent("OnGetSnapshot").get(0);
        assertEquals(1, snapshot.getIntValue("status"));
        assertEquals("{}", snapshot.getString("snapshotData"));
    }

    @Test
    public void submittedScoreComesBackInTopScores() {
        // As the first score on board type 2, 120 is reported as a new all-time best.
        game("SubmitScore", "{\"type_int\":2,\"score_long\":120,\"callBackName\":\"s1\"}");
        assertTrue(callback("s1").getJSONObject("scoreResultAllTime").getBooleanValue("newBest"));
        // Asks for the 10 best all-time public scores of the same board; the first entry is the
        // 120 just submitted.
        game("LoadTopScores", "{\"type_int\":2,\"span\":\"TimeSpan.TIME_SPAN_ALL_TIME\","
                + "\"collection\":\"CollectionType.COLLECTION_PUBLIC\",\"num_int\":10,\"callBackName\":\"top\"}");
        JSONObject top = callback("top");
        assertEquals("board_2", top.getString("leaderboardDisplayName"));
        assertEquals(120, top.getJSONArray("scores").getJSONObject(0).getIntValue("rawScore"));
        // A missing parameter is refused without an answer.
        game("LoadTopScores", "{\"type_int\":2,\"collection\":\"CollectionType.COLLECTION_PUBLIC\",\"callBackName\":\"bad\"}");
        // Only s1 and top were answered; the request without a span adds no third callback.
        assertEquals(2, sent("DoCustomCallBack").size());
    }

    @Test
    public void writtenSnapshotLoadsBackByName() {
        String name = saveName();
        // The data field is a JSON string whose content is {"level":7}, written into the snapshot
        // opened at startup.
        game("WriteSnapshot", "{\"data\":\"{\\\"level\\\":7}\",\"callBackName\":\"w1\"}");
        assertEquals(1, callback("w1").getIntValue("status"));
        // A name that was never written comes back as an empty "{}" snapshot at index 1, while
        // index 2 is the reload of the player's own snapshot.
        game("LoadSnapshot", "{\"saveName\":\"slot2\"}");
        game("LoadSnapshot", "{\"saveName\":\"" + name + "\"}");
        List<JSONObject> loaded = sent("OnGetSnapshot");
        assertEquals("slot2", loaded.get(1).getString("saveName"));
        assertEquals("{}", loaded.get(1).getString("snapshotData"));
        assertEquals(name, loaded.get(2).getString("saveName"));
        assertEquals("{\"level\":7}", loaded.get(2).getString("snapshotData"));
    }

    @Test
    public void snapshotPickedInTheSavedGamesUiLoads() {
        game("ShowSavedGamesUI", "");
        // The launched picker intent is needed to deliver the result to that same request.
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata("slot3", 0));
        // Returning metadata for slot3, as if the player had picked it, makes the game load that
        // snapshot and send it after the startup message.
        Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        ShadowLooper.idleMainLooper();
        assertEquals("slot3", sent("OnGetSnapshot").get(1).getString("saveName"));
    }

    @Test
    public void gotoReviewCompletes() {
        // Turned on so the log lines searched below are written.
        AdLog.setDebugEnabled(true);
        game("GotoReview", "");
        boolean completed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // String.valueOf guards against entries with a null message, and a single matching
            // entry is enough.
            completed |= String.valueOf(item.msg).contains("NFReview Successful");
        }
        assertTrue(completed);
    }

    @Test
    public void notSignedInCallsFail() {
        // The player signs out of Play Games on the device.
        activity.getSharedPreferences("play_games_stand_in", Activity.MODE_PRIVATE).edit()
                .putBoolean("signed_in", false).commit();
        game("SubmitScore", "{\"type_int\":2,\"score_long\":5,\"callBackName\":\"s3\"}");
        // A refused submit still answers its callback, with status 2, instead of staying silent.
        assertEquals(2, callback("s3").getIntValue("status"));
        game("LoadSnapshot", "{\"saveName\":\"slot2\"}");
        JSONObject load = sent("OnGetSnapshot").get(1);
        assertEquals(2, load.getIntValue("status"));
        // The saved-games list cannot be had either: the load fails and no launch stays pending.
        int loads = sent("OnGetSnapshot").size();
        game("ShowSavedGamesUI", "");
        assertEquals(2, sent("OnGetSnapshot").get(loads).getIntValue("status"));
        // No picker launch is left waiting for a result after the failed list request.
        assertFalse(TaskRunner.host().pendingExternalLaunch);
    }

    @Test
    public void playerFetchFailingAfterSignInReportsLoginFailed() {
        // Another player signs in on the device while the game is in the background.
        SharedPreferences device = activity.getSharedPreferences("play_games_stand_in", Activity.MODE_PRIVATE);
        // A different player id, followed by pause and resume, makes the game sign in again.
        device.edit().putString("player_id", "g2").commit();
        controller.pause().resume();
        // The game signs in again; once that is authenticated, the player goes before being fetched.
        while (GoogleGamesMgr.getInstance().isReady()) {
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
        device.edit().putBoolean("signed_in", false).commit();
        ShadowLooper.idleMainLooper();
        List<JSONObject> logins = sent("LoginData");
        // The last LoginData comes from this second sign-in, and code 2 reports it as failed.
        assertEquals(2, logins.get(logins.size() - 1).getIntValue("code"));
        assertFalse(GoogleGamesMgr.getInstance().isReady());
    }

    @Test
    public void writeWithoutAnOpenSnapshotFails() {
        // A SaveGame built directly has never opened a snapshot, so its write answers w0 with
        // status 2.
        new SaveGame(activity).writeSnapshot("{}", "w0");
        assertEquals(2, callback("w0").getIntValue("status"));
    }

    @Test
    public void conflictIsReportedAndResolved() throws Exception {
        String name = saveName();
        // Another device saves first.
        PlayGames.getSnapshotsClient(activity).open(name, false, -1).addOnSuccessListener(result -> {
            Snapshot other = result.getData();
            other.getSnapshotContents().writeBytes("{\"level\":9}".getBytes(StandardCharsets.UTF_8));
            PlayGames.getSnapshotsClient(activity).commitAndClose(other, new SnapshotMetadataChange.Builder().build());
        });
        // Runs the listener, so that commit lands before the game writes.
        ShadowLooper.idleMainLooper();
        game("WriteSnapshot", "{\"data\":\"{\\\"level\\\":7}\",\"callBackName\":\"w2\"}");
        // The game's write of level 7 over the older copy fails with status 2.
        assertEquals(2, callback("w2").getIntValue("status"));
        game("LoadSnapshot", "{\"saveName\":\"" + name + "\"}");
        // The reload reports the conflict: snapshotData holds the committed level 9 and
        // conflictSnapshotData holds the game's level 7.
        JSONObject conflict = sent("OnGetSnapshot").get(1);
        assertTrue(conflict.getBooleanValue("isConflict"));
        assertEquals("{\"level\":9}", conflict.getString("snapshotData"));
        assertEquals("{\"level\":7}", conflict.getString("conflictSnapshotData"));
        // Picking the conflict version keeps level 7, and r1 answers with that data.
        game("ResolvedSnapshot", "{\"isUseConflict_bool\":true,\"callBackName\":\"r1\"}");
        assertEquals(1, callback("r1").getIntValue("status"));
        assertEquals("{\"level\":7}", callback("r1").getString("snapshotData"));
        // Nothing is left to resolve.
        game("ResolvedSnapshot", "{\"isUseConflict_bool\":false,\"callBackName\":\"r2\"}");
        assertEquals(2, callback("r2").getIntValue("status"));
    }
}
