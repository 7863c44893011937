/*
 * A lazily created singleton registers itself in the adapter registry, subscribes to the GPGames
 * bus channel, and then builds the three Play Games helpers against the host activity. Game
 * commands enter at onEvent and are dispatched first by action, then by a sub-action string. Their
 * fields are read from a JSONObject payload before a helper is called. Results flow back through
 * the public callback methods to the listener or to the game. Lifecycle calls and activity results
 * are forwarded to the helpers, which getInstance builds before it returns the instance.
 */
package com.nf.google;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson2.JSON;
import com.nf.adapter.SdkAdapter;
import com.nf.event.NFEvent;
import com.nf.google.data.LeaderboardCallBack;
import com.nf.jni.JniDelegate;
import com.nf.service.UnitySendMessage;
import com.nf.util.debug.NFDebug;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import constants.AdAction;
import core.TaskRunner;
import events.AdEventListener;
import events.AnalyticsEvent;
import games.GamesListener;
import listener.SnapshotUiListener;

/**
 * The Play Games module "nf_google_play_games": sign-in (LoginGame), leaderboards (Leaderboards)
 * and saved games (SaveGame) for the game activity. It takes the game's GPGames commands from the
 * event bus, and it is the callback of those parts: sign-in results go to the GamesListener
 * (straight to the game while none is set), the other results to the game as JSON.
 */
public class GoogleGamesMgr extends SdkAdapter implements AdEventListener, SnapshotUiListener {
    private static final String TAG = "nf_google_play_games";

    /**
     * Created on the first getInstance call; later calls return it without registering or
     * subscribing again.
     */
    static GoogleGamesMgr instance;
    /**
     * Static, so a listener set before getInstance still applies; null sends sign-in results
     * straight to the game.
     */
    private static GamesListener sListener;

    private LoginGame mLoginGame;
    private Leaderboards mLeaderboards;
    private SaveGame mSaveGame;

    public static GoogleGamesMgr getInstance() {
        if (instance == null) {
            instance = new GoogleGamesMgr();
            TaskRunner.adapterManager().register("nf_google_play_games", instance);
            TaskRunner.getEventBus().addListener(AnalyticsEvent.GPGames, instance);
            // Runs after registration and subscription, and before the instance is returned, so
            // the forwarding methods below find their helper fields set.
            instance.initActivity();
        }
        return instance;
    }

    public static void setListener(GamesListener listener) {
        sListener = listener;
    }

    @Override
    public void initActivity() {
        // Each call replaces all three helpers with new ones built on the current activity, and
        // any state the old ones held is dropped.
        mLoginGame = new LoginGame(getActivity());
        mLeaderboards = new Leaderboards(getActivity());
        mSaveGame = new SaveGame(getActivity());
    }

    public GoogleGamesMgr getCallback() {
        return this;
    }

    public String getPlayerId() {
        return mLoginGame.GetPlayerId();
    }

    public boolean isReady() {
        // Unlike the other forwarders, this one tolerates a missing LoginGame and reports false.
        return mLoginGame != null && mLoginGame.isSignedIn();
    }

    public void onPlayerLogin(String playerId, boolean isChanged) {
        // Both arguments are unused here; the load call takes no player id.
        mSaveGame.LoadSnapshotByPlayerId();
    }

    public void onPlayerChanged(String playerId) {
        mSaveGame.changedPlayerSnapshot(playerId);
    }

    public void addPlayerIconUri(String playerId, Uri iconUri) {
        mLeaderboards.addPlayerUri(playerId, iconUri);
    }

    /** Keeps the icon of a score holder, for a later GetLeaderboardPlayIcon. */
    public void loadPlayerIcon(String playerId, Uri iconUri) {
        // A null icon URI is skipped here, whereas addPlayerIconUri passes it on.
        if (iconUri != null) {
            mLeaderboards.addPlayerUri(playerId, iconUri);
        }
    }

    /** Copies the player's icon to the app's files and reports the file's path. */
    private void savePlayerIcon(String playerId, String callBackName) {
        Uri uri = mLeaderboards.getPlayerIconUri(playerId);
        // The file is named after the player id under files/player_icons, so a second request for
        // the same player overwrites the earlier copy.
        File file = new File(new File(getActivity().getFilesDir(), "player_icons"), playerId + ".png");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
            // The mkdirs result is ignored; if the folder can't be made, FileOutputStream throws
            // and the catch reports failure with an empty path.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB blocks until read returns -1 or 0; for example, a 20,000-byte
                // icon takes reads of 8192, 8192 and 3616 bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            LeaderboardCallBack.loadPlayerIconSuccessHandler(true, playerId, file.getAbsolutePath(), callBackName);
        } catch (Exception e) {
            NFDebug.LogE(TAG, "player icon " + playerId + ": " + e);
            LeaderboardCallBack.loadPlayerIconSuccessHandler(false, playerId, "", callBackName);
        }
    }

    public void onLoginData(String data) {
        // The whole JSON is parsed only for its code; data that does not parse throws here before
        // the listener or the game is told anything.
        boolean success = JSON.parseObject(data).getIntValue("code") == AdAction.CALL_SUCCESS.getCode();
        // With no listener, the raw JSON goes to the game whatever its code; the success flag only
        // chooses which listener method runs.
        if (sListener == null) {
            UnitySendMessage.LoginData(data);
        } else if (success) {
            sListener.onLoginSuccess(data);
        } else {
            sListener.onLoginFailed(data);
        }
    }

    public void onSnapshotLoaded(String data) {
        UnitySendMessage.sendSnapshot(data);
    }

    public void onMultipleSnapshotsLoaded(String data) {
        UnitySendMessage.sendMultipleSnapshots(data);
    }

    public void onSnapshotResult(String data) {
        UnitySendMessage.sendCustomCallBack(data);
    }

    public void onCallback(String data) {
        UnitySendMessage.sendCustomCallBack(data);
    }

    /** The picker's answer comes back through the host's result launcher to onActivityResult. */
    @Override
    public void onSelectSnapshotIntent(Intent intent) {
        TaskRunner.host().getActivityResultLauncher().launch(intent);
    }

    @Override
    public void onResume() {
        mLoginGame.onResume();
        mSaveGame.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to SaveGame whatever its request code; the other helpers
        // never see results.
        mSaveGame.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The game's commands. A command with a missing or wrong parameter is logged and answers
     * nothing.
     */
    @Override
    public void onEvent(NFEvent event) {
        try {
            // Actions are matched exactly and case-sensitively, and any action other than these
            // three is ignored without a log.
            if ("SubmitScore".equals(event.mEventAction)) {
                // Slot 1 must be a Long: a boxed Integer fails the cast and the command ends in
                // the catch.
                mLeaderboards.submitScore(event.getString(0), (Long) event.getObject(1), event.getString(2));
            } else if ("LeaderboardScores".equals(event.mEventAction)) {
                onLeaderboardScores(event.getString(0), event.getObject(1));
            } else if ("GPSavedGames".equals(event.mEventAction)) {
                onSavedGames(event.getString(0), (JSONObject) event.getObject(1));
            }
        } catch (Exception e) {
            NFDebug.LogE(TAG, event.mEventAction + " " + event.getString(0) + " failed: " + e);
        }
    }

    private void onLeaderboardScores(String action, Object value) throws Exception {
        // The two show actions come first because they take no JSONObject; showLeaderboard reads a
        // plain String id from the value.
        if ("showAllLeaderboards".equals(action)) {
            mLeaderboards.showAllLeaderboards();
            return;
        }
        if ("showLeaderboard".equals(action)) {
            mLeaderboards.showLeaderboard((String) value);
            return;
        }
        // Every other sub-action needs a JSONObject; a value of another type, or null, ends in
        // onEvent's catch.
        JSONObject p = (JSONObject) value;
        // optString gives an empty string when the name is absent, whereas span, collection and
        // num_int use getters that throw when absent.
        String callBackName = p.optString("callBackName");
        // A null action throws NullPointerException here and is logged by onEvent; an unknown
        // action matches no case and does nothing.
        switch (action) {
            case "loadTopScores":
                // isForce_bool is read with optBoolean, so it defaults to false when absent.
                mLeaderboards.loadTopScores(leaderboardId(p), p.getString("span"), p.getString("collection"),
                        p.getInt("num_int"), p.optBoolean("isForce_bool"), callBackName);
                break;
            case "loadPlayerCenteredScores":
                mLeaderboards.loadPlayerCenteredScores(leaderboardId(p), p.getString("span"),
                        p.getString("collection"), p.getInt("num_int"), p.optBoolean("isForce_bool"), callBackName);
                break;
            case "loadCurrentPlayerScore":
                mLeaderboards.loadCurrentPlayerScore(leaderboardId(p), p.getString("span"), p.getString("collection"),
                        callBackName);
                break;
            case "getLeaderboardPlayIcon":
                // The URI read is the one the Leaderboards helper holds for this id, stored there
                // by addPlayerIconUri or loadPlayerIcon.
                savePlayerIcon(p.getString("playerId"), callBackName);
                break;
        }
    }

    /**
     * Only the last three cases read p, so ShowSavedGamesUI works even with a null payload.
     */
    private void onSavedGames(String action, JSONObject p) throws Exception {
        switch (action) {
            case "ShowSavedGamesUI":
                mSaveGame.showSavedGamesUI();
                break;
            case "WriteSnapshot":
                mSaveGame.writeSnapshot(p.getString("data"), p.optString("callBackName"));
                break;
            case "ResolvedSnapshot":
                // Unlike isForce_bool, isUseConflict_bool is required; org.json's getBoolean also
                // accepts the strings "true" and "false".
                mSaveGame.resolvedSnapshot(p.getBoolean("isUseConflict_bool"), p.optString("callBackName"));
                break;
            case "LoadSnapshot":
                mSaveGame.loadSnapshot(p.getString("saveName"));
                break;
        }
    }

    /** The game names a leaderboard by its type, as in SubmitScore; the delegate maps it to the id. */
    private static String leaderboardId(JSONObject p) throws Exception {
        // With no delegate, type_int is never read and the id is an empty string; with a delegate,
        // type_int is required and, for example, 2 becomes getLeaderBoardId(2).
        return JniDelegate.getDelegate() == null ? "" : JniDelegate.getDelegate().getLeaderBoardId(p.getInt("type_int"));
    }
}
