/*
 * Keeps one player's Google Play Games saved game in step with the game. It signs in silently,
 * picks a snapshot name, opens and reads the snapshot, writes new save data with a screenshot
 * cover and a description, and resolves conflicts the server reports. Load, write and resolve
 * results go back to the game as JSON strings through the callback held by GoogleGamesMgr, with a
 * status from AdAction. The chosen name is stored in preferences per player id. The open snapshot,
 * any pending conflict and an in-flight flag live in fields shared by the async callbacks, so a
 * write or resolve can only work after a load has set the current snapshot. When a player has
 * several snapshots, either the system picker is shown and its result arrives through
 * onActivityResult, or every snapshot is opened in turn and reported as one list.
 */
package com.nf.google;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson2.JSON;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.nf.google.data.SnapshotData;
import com.nf.google.data.SnapshotDataList;
import com.nf.google.data.SnapshotResult;
import com.nf.util.debug.NFDebug;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import constants.AdAction;

import tools.DebugTool;
import util.PrefsStore;

import core.TaskRunner;

import res.R;
import config.ConfigKeys;

import listener.SnapshotUiListener;

public class SaveGame {
    /**
     * The snapshot last opened for this player. writeSnapshot refuses to run while it is null, and
     * after a successful commit it is replaced by a freshly reopened snapshot.
     */
    private Snapshot mCurSnapshot;
    /**
     * Unique name of the snapshot to open. It is set from preferences, from a single listed
     * snapshot, from the picker or from loadSnapshot, and it is cleared only by
     * changedPlayerSnapshot.
     */
    String mCurrentSaveName;
    /**
     * The other version in an open conflict, kept together with mConflictId until resolvedSnapshot
     * settles it; it is null when the last open had no conflict.
     */
    private Snapshot mConflictSnapshot;

    /**
     * Server id of the pending conflict. resolvedSnapshot needs it non-empty and clears it to an
     * empty string once a resolve ends without a new conflict.
     */
    private String mConflictId;
    /**
     * Set while a commit or a conflict resolve is in flight, so that a second writeSnapshot or
     * resolvedSnapshot reports CALL_FAILED instead of working on the same snapshot; the completion
     * handlers set it back to false.
     */
    private boolean isWriteBytes = false;
    private final Activity mActivity;
    /**
     * Preference key that, followed by the player id, keeps that player's chosen snapshot name
     * across launches.
     */
    private static final String SaveLocalSnapshotName = "SaveLocalSnapshotName";

    /**
     * Request code that onActivityResult matches to clear the host's pendingExternalLaunch flag
     * when the snapshot picker returns.
     */
    private static final int RC_SAVED_GAMES = 9009;

    /**
     * Switch read once at construction. When it is false, no SnapshotsClient is created, and the
     * player-load and activity-result entry points return at once.
     */
    private final boolean isOpenSnapshot;

    /**
     * Decides what loadPlayerSnapshot does with two or more listed snapshots: show the picker when
     * true, otherwise open them all one by one.
     */
    private final boolean isShowSavedGamesUI;
    /**
     * These two are passed to the picker to show or hide its add and delete controls.
     */
    private final boolean isAllowAdd;
    private final boolean isAllowDelete;

    /**
     * Cursor and total for the chained multi-snapshot load. loadPlayerSnapshot must set both
     * before the first doLoadMultipleSnapshots call, because each completion compares the advanced
     * index with the count.
     */
    int mMultipleSnapshotsIndex = 0;
    int mMultipleSnapshotsCount = 0;


    /**
     * Per-step state of the multi-snapshot load, filled in the continuation and read back in the
     * completion handler. It is kept apart from mCurSnapshot, so that load never replaces the
     * player's current snapshot.
     */
    private Snapshot mLoadMultipleSnapshot;
    private Snapshot mLoadMultipleConflictSnapshot;
    private String mLoadMultipleConflictId;


    /**
     * Snapshot handed to resolveConflict, either the current version or the conflicting one; it is
     * cleared when the resolve completes.
     */
    private Snapshot mResolveSnapshot;

    /**
     * Client used to interact with the Snapshot API.
     */
    private SnapshotsClient mSnapshotsClient;


    /**
     * Copies the feature flags into final fields, so later changes to the config do not affect
     * this instance. The sign-in client asks for the Drive app-folder scope on top of the default
     * games sign-in.
     */
    public SaveGame(Activity activity) {
        mActivity = activity;
        isOpenSnapshot = DebugTool.getBoolean(ConfigKeys.isOpenSnapshot);
        isShowSavedGamesUI = DebugTool.getBoolean(ConfigKeys.isShowSavedGamesUI);
        isAllowAdd = DebugTool.getBoolean(ConfigKeys.isAllowAdd);
        isAllowDelete = DebugTool.getBoolean(ConfigKeys.isAllowDelete);
        if (isOpenSnapshot) {
            // The client stays null when snapshots are off, and loadPlayerSnapshot checks for that
            // before listing.
            mSnapshotsClient = PlayGames.getSnapshotsClient(activity);
        } else {
            NFDebug.LogD("nf_google_play_games", "not open Snapshot");
        }

        mGoogleSignInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions
                        .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Drive.SCOPE_APPFOLDER)
                        .build());

    }

    /**
     * Account from the last successful silent sign-in. onConnected compares it by reference to
     * tell a new sign-in from a repeat.
     */
    GoogleSignInAccount mSignedInAccount = null;

    /**
     * Logs both ids, then tells GoogleGamesMgr the player changed, passing the manager's own
     * player id rather than the account id.
     */
    private void onAccountChanged(@NonNull GoogleSignInAccount googleSignInAccount) {
        NFDebug.LogD("nf_google_play_games", "googleSignInAccount .getId() " + googleSignInAccount.getId());
        NFDebug.LogD("nf_google_play_games", "getPlayerId() " + GoogleGamesMgr.getInstance().getPlayerId());
        GoogleGamesMgr.getInstance().onPlayerChanged(GoogleGamesMgr.getInstance().getPlayerId());
    }

    private void onConnected(@NonNull GoogleSignInAccount googleSignInAccount) {
        NFDebug.LogD("nf_google_play_games", "onConnected(): connected to Google APIs");

        // A different account object, including the first sign-in when the field is still null,
        // takes the player-changed path. The same object again reloads the current player's
        // snapshot directly.
        if (mSignedInAccount != googleSignInAccount) {
            mSignedInAccount = googleSignInAccount;
            onAccountChanged(googleSignInAccount);
        } else {
            doLoadPlayerSnapshot(GoogleGamesMgr.getInstance().getPlayerId());
        }
    }

    /**
     * Only logs, so a failed silent sign-in leaves the stored account and the snapshot state as
     * they were.
     */
    private void onDisconnected() {
        NFDebug.LogD("nf_google_play_games", "onDisconnected()");
    }

    /**
     * 返回本地保存的快照名，没有时用 playerId 生成一个新的
     *
     * @param playerId
     */
    public String GetNewSaveName(String playerId) {
        // Delegates without forcing, so an existing stored name wins; a new name is made and
        // stored only when none exists.
        return GetNewSaveName(playerId, false);
    }

    /**
     * Uses forceReload true, so if no name is stored the snapshot list is fetched fresh rather
     * than from a cache.
     */
    public void LoadSnapshotByPlayerId() {
        NFDebug.LogD("nf_google_play_games", "loadSnapshot playerId ", GoogleGamesMgr.getInstance().getPlayerId());
        loadPlayerSnapshot(GoogleGamesMgr.getInstance().getPlayerId(), true);
    }

    /**
     * 开启快照
     */
    public Task<SnapshotsClient.DataOrConflict<Snapshot>> OpenSnapshot(
            SnapshotMetadata metadata) {
        // Reopens a snapshot from its metadata. writeSnapshot uses this after a commit to get a
        // usable snapshot back and checks for a conflict itself.
        return mSnapshotsClient.open(metadata);
    }

    /**
     * Clears the current snapshot and name so the load picks this player's name from preferences,
     * from the player's snapshot list or makes a new one.
     */
    public void changedPlayerSnapshot(String playerId) {
        if (!isOpenSnapshot) {
            return;
        }
        // Clearing both lets the next load choose this player's name from preferences or the
        // listing, instead of keeping the previous player's open snapshot and name.
        mCurSnapshot = null;
        mCurrentSaveName = "";
        loadPlayerSnapshot(playerId, true);
    }


    /**
     * Opens the snapshot at mMultipleSnapshotsIndex and adds one SnapshotData for it to the list,
     * whether or not the open worked. The completion handler then calls this method again for the
     * next index, so the opens run one at a time. For example, a count of 3 gives three entries
     * and one onMultipleSnapshotsLoaded call after the third open.
     */
    public void doLoadMultipleSnapshots(SnapshotMetadataBuffer snapshotMetadataBuffer, SnapshotDataList snapshotDataList) {

        // The name is read from the buffer at each step, so the buffer must stay valid until the
        // last step has run.
        String saveName = snapshotMetadataBuffer.get(mMultipleSnapshotsIndex).getUniqueName();
        // The argument true creates the snapshot if it is missing. If the open fails, getResult in
        // the continuation throws, which fails the continued task and sends the completion handler
        // to its failure branch.
        mSnapshotsClient.open(saveName, true, -1).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
            @Override
            public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                if (!task.getResult().isConflict()) {
                    mLoadMultipleSnapshot = task.getResult().getData();
                    try {
                        mLoadMultipleConflictSnapshot = null;
                        // The completion handler does not use these bytes; it reads the contents
                        // again from mLoadMultipleSnapshot. Returning null after a conflict or a
                        // read error still leaves the task successful.
                        return mLoadMultipleSnapshot.getSnapshotContents().readFully();
                    } catch (IOException e) {
                        NFDebug.LogE("nf_google_play_games", "Error while reading Snapshot." + e.getMessage());
                    }

                } else {
                    // On a conflict both versions are kept, so the entry can carry the data and
                    // save time of each.
                    SnapshotsClient.SnapshotConflict conflict = task.getResult().getConflict();
                    mLoadMultipleSnapshot = conflict.getSnapshot();
                    mLoadMultipleConflictSnapshot = conflict.getConflictingSnapshot();
                    mLoadMultipleConflictId = conflict.getConflictId();
                }
                return null;
            }
        }).addOnCompleteListener(new OnCompleteListener<byte[]>() {
            @Override
            public void onComplete(@NonNull Task<byte[]> task) {
                SnapshotData snapshotData = SnapshotData.Create();
                snapshotData.playerId = GoogleGamesMgr.getInstance().getPlayerId();
                snapshotData.saveName = saveName;

                if (task.isSuccessful()) {
                    snapshotData.status = AdAction.CALL_SUCCESS.getValue();
                    // The save time is the server's last-modified timestamp of the main snapshot
                    // from the open result.
                    snapshotData.snapshotSaveTime = mLoadMultipleSnapshot.getMetadata().getLastModifiedTimestamp();
                    try {
                        byte[] data = mLoadMultipleSnapshot.getSnapshotContents().readFully();
                        // Empty contents, as in a snapshot the open has just created, are sent as
                        // "{}" so the game gets a JSON object instead of an empty string.
                        if (data.length == 0) {
                            snapshotData.snapshotData = "{}";
                        } else {
                            snapshotData.snapshotData = new String(data, StandardCharsets.UTF_8);
                        }
                        NFDebug.LogD("nf_google_play_games", "data.snapshotData ", snapshotData.snapshotData);
                    } catch (IOException e) {
                        NFDebug.LogE("nf_google_play_games", "Error while reading Snapshot." + e.getMessage());
                    }
                    // With a conflicting version, its data, save time and conflict id are added as
                    // well. Without one, conflictSnapshotData is still set to "{}", so both data
                    // fields hold text either way.
                    if (mLoadMultipleConflictSnapshot != null) {
                        try {
                            byte[] data = mLoadMultipleConflictSnapshot.getSnapshotContents().readFully();
                            if (data.length == 0) {
                                snapshotData.conflictSnapshotData = "{}";
                            } else {
                                snapshotData.conflictSnapshotData = new String(data, StandardCharsets.UTF_8);
                            }
                            NFDebug.LogD("nf_google_play_games", "data.conflictSnapshotData ", snapshotData.conflictSnapshotData);
                        } catch (IOException e) {
                            NFDebug.LogE("nf_google_play_games", "Error while reading conflict Snapshot ." + e.getMessage());
                        }
                        snapshotData.conflictSnapshotSaveTime = mLoadMultipleConflictSnapshot.getMetadata().getLastModifiedTimestamp();
                        snapshotData.isConflict = true;
                        snapshotData.conflictId = mLoadMultipleConflictId;
                    } else {
                        snapshotData.isConflict = false;
                        snapshotData.conflictSnapshotData = "{}";
                    }

                    snapshotDataList.snapshotDatas.add(snapshotData);
                } else {
                    NFDebug.LogE("nf_google_play_games", "Open Failed");
                    // A failed open still adds an entry, with empty JSON and CALL_FAILED. This
                    // keeps one entry per listed snapshot and lets the chain keep going.
                    snapshotData.snapshotData = "{}";
                    snapshotData.conflictSnapshotData = "{}";
                    snapshotData.status = AdAction.CALL_FAILED.getValue();
                    snapshotDataList.snapshotDatas.add(snapshotData);
                }
                // The step fields are cleared after each entry, so nothing from this snapshot is
                // held when the next open starts.
                mMultipleSnapshotsIndex++;
                mLoadMultipleSnapshot = null;
                mLoadMultipleConflictSnapshot = null;
                mLoadMultipleConflictId = "";
                // Snapshots are opened one after another; report once all are loaded
                if (mMultipleSnapshotsIndex >= mMultipleSnapshotsCount) {
                    // The whole list goes out as one JSON string and is only released with
                    // ToRecycle after that string is built.
                    GoogleGamesMgr.getInstance().getCallback().onMultipleSnapshotsLoaded(JSON.toJSONString(snapshotDataList));
                    snapshotDataList.ToRecycle();
                } else {
                    doLoadMultipleSnapshots(snapshotMetadataBuffer, snapshotDataList);
                }
            }
        });
    }

    /**
     * Opens the current save name, creating the snapshot if it is missing, keeps the result as
     * mCurSnapshot together with any conflict, and reports one SnapshotData through
     * onSnapshotLoaded. The name is left alone while a snapshot is already open. Otherwise an
     * empty name is filled from GetNewSaveName, and a name set earlier (by the picker, a single
     * listing or loadSnapshot) is kept even if preferences differ, with only a log line.
     */
    public void doLoadPlayerSnapshot(String playerId) {
        if (mCurSnapshot != null) {
            NFDebug.LogD("nf_google_play_games", "loadSnapshotMetadataBuffer mCurrentSaveName ", mCurrentSaveName);
            NFDebug.LogD("nf_google_play_games", "loadSnapshotMetadataBuffer getUniqueName ", mCurSnapshot.getMetadata().getUniqueName());
        } else {
            String name = GetNewSaveName(playerId);
            if (TextUtils.isEmpty(mCurrentSaveName)) {
                mCurrentSaveName = name;
            } else {
                if (!mCurrentSaveName.equals(name)) {
                    NFDebug.LogD("nf_google_play_games", " The snapshot name is different ", mCurrentSaveName);
                }
            }
        }
        NFDebug.LogD("nf_google_play_games", "loadSnapshotMetadataBuffer mCurrentSaveName ", mCurrentSaveName);

        mSnapshotsClient.open(mCurrentSaveName, true, -1)
                .addOnFailureListener(new OnFailureListener() {
                    // Reports CALL_FAILED, with the attempted name, when the open task itself
                    // fails.
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        NFDebug.LogE("nf_google_play_games", "Error while opening Snapshot." + exception.getMessage());
                        SnapshotData snapshotData = SnapshotData.Create();
                        snapshotData.playerId = playerId;
                        snapshotData.saveName = mCurrentSaveName;
                        snapshotData.status = AdAction.CALL_FAILED.getValue();
                        GoogleGamesMgr.getInstance().getCallback().onSnapshotLoaded(JSON.toJSONString(snapshotData));
                        snapshotData.ToRecycle();
                    }
                })
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        // Follows the same pattern as the multi-load: a failed open makes
                        // getResult throw, and a conflict stores both versions and its id for
                        // resolvedSnapshot.
                        if (!task.getResult().isConflict()) {
                            mCurSnapshot = task.getResult().getData();
                            try {
                                mConflictSnapshot = null;
                                return mCurSnapshot.getSnapshotContents().readFully();
                            } catch (IOException e) {
                                NFDebug.LogE("nf_google_play_games", "Error while reading Snapshot." + e.getMessage());
                            }

                        } else {
                            SnapshotsClient.SnapshotConflict conflict = task.getResult().getConflict();
                            mCurSnapshot = conflict.getSnapshot();
                            mConflictSnapshot = conflict.getConflictingSnapshot();
                            mConflictId = conflict.getConflictId();
                        }
                        // Null here still counts as success, because the completion handler
                        // rereads the contents from mCurSnapshot.
                        return null;
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(@NonNull Task<byte[]> task) {
                        if (task.isSuccessful()) {
                            NFDebug.LogD("nf_google_play_games", "Successfully opened the snapshot");
                            SnapshotData snapshotData = SnapshotData.Create();
                            snapshotData.status = AdAction.CALL_SUCCESS.getValue();
                            snapshotData.playerId = playerId;
                            // The report is built from mCurSnapshot rather than from the task's
                            // bytes, so conflict results and plain results are read the same way.
                            snapshotData.snapshotSaveTime = mCurSnapshot.getMetadata().getLastModifiedTimestamp();
                            snapshotData.saveName = mCurrentSaveName;
                            try {
                                byte[] data = mCurSnapshot.getSnapshotContents().readFully();
                                if (data.length == 0) {
                                    snapshotData.snapshotData = "{}";
                                } else {
                                    snapshotData.snapshotData = new String(data, StandardCharsets.UTF_8);
                                }
                                NFDebug.LogD("nf_google_play_games", "data.snapshotData ", snapshotData.snapshotData);
                            } catch (IOException e) {
                                NFDebug.LogE("nf_google_play_games", "Error while reading Snapshot." + e.getMessage());
                            }
                            // A pending conflict is reported with both versions and its id. The
                            // conflict fields stay set until resolvedSnapshot clears them.
                            if (mConflictSnapshot != null) {
                                try {
                                    byte[] data = mConflictSnapshot.getSnapshotContents().readFully();
                                    if (data.length == 0) {
                                        snapshotData.conflictSnapshotData = "{}";
                                    } else {
                                        snapshotData.conflictSnapshotData = new String(data, StandardCharsets.UTF_8);
                                    }
                                    NFDebug.LogD("nf_google_play_games", "data.conflictSnapshotData ", snapshotData.conflictSnapshotData);
                                } catch (IOException e) {
                                    NFDebug.LogE("nf_google_play_games", "Error while reading conflict Snapshot ." + e.getMessage());
                                }
                                snapshotData.conflictSnapshotSaveTime = mConflictSnapshot.getMetadata().getLastModifiedTimestamp();
                                snapshotData.isConflict = true;
                                snapshotData.conflictId = mConflictId;
                                GoogleGamesMgr.getInstance().getCallback().onSnapshotLoaded(JSON.toJSONString(snapshotData));
                            } else {
                                snapshotData.isConflict = false;
                                snapshotData.conflictSnapshotData = "{}";
                                GoogleGamesMgr.getInstance().getCallback().onSnapshotLoaded(JSON.toJSONString(snapshotData));
                            }
                            // Released only after the JSON string has been built, in both
                            // branches.
                            snapshotData.ToRecycle();

                        } else {
                            // Reached when the open or the continuation threw.
                            NFDebug.LogE("nf_google_play_games", "Open Failed," + task.getException());
                            SnapshotData snapshotData = SnapshotData.Create();
                            snapshotData.playerId = playerId;
                            snapshotData.saveName = mCurrentSaveName;
                            snapshotData.status = AdAction.CALL_FAILED.getValue();
                            GoogleGamesMgr.getInstance().getCallback().onSnapshotLoaded(JSON.toJSONString(snapshotData));
                            snapshotData.ToRecycle();
                        }
                    }
                });
    }


    /**
     * Captures the main activity view through its drawing cache, for use as the snapshot cover.
     * The bitmap is copied because the cache is switched off again in finally. Returns null if the
     * cache is null or copying throws.
     */
    public Bitmap getScreenShot() {
        View screenView = mActivity.findViewById(base.R.id.nf_main_activity);
        try {
            screenView.setDrawingCacheEnabled(true);
            Bitmap screenBitmap = screenView.getDrawingCache();
            return screenBitmap.copy(screenBitmap.getConfig(), false);
        } catch (Exception e) {
            NFDebug.LogD("nf_google_play_games", "Failed to create screenshot", e.getMessage());
        } finally {
            screenView.setDrawingCacheEnabled(false);
        }
        return null;
    }


    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Called from onResume, so every resume repeats the silent sign-in and, through onConnected,
     * either reports a player change or reloads the snapshot.
     */
    public void signInSilently() {
        NFDebug.LogD("nf_google_play_games", "signInSilently");
        // The listener is bound to mActivity, so it is dropped if the activity stops before the
        // task completes.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(mActivity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            NFDebug.LogD("nf_google_play_games", "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            NFDebug.LogD("nf_google_play_games", "signInSilently(): failure" + task.getException());
                            onDisconnected();
                        }
                    }
                });
    }


    /**
     * Starts an empty result list that the chained opens fill. The index and count must already be
     * set by the caller.
     */
    public void loadMultipleSnapshots(SnapshotMetadataBuffer snapshotMetadataBuffer) {
        SnapshotDataList snapshotDataList = SnapshotDataList.Create();
        doLoadMultipleSnapshots(snapshotMetadataBuffer, snapshotDataList);
    }

    /**
     * Chooses how to find the player's snapshot. A name stored in preferences goes straight to
     * doLoadPlayerSnapshot; otherwise the server's snapshot list decides. forceReload applies only
     * to that list load.
     */
    public void loadPlayerSnapshot(String playerId, boolean forceReload) {
        if (!isOpenSnapshot) {
            return;
        }
        if (mSnapshotsClient == null) {
            return;
        }
        // An empty or null id is reported as CALL_FAILED at once, before any preference or server
        // call.
        if (TextUtils.isEmpty(playerId)) {
            NFDebug.LogE("nf_google_play_games", "playerId is null");
            SnapshotData snapshotData = SnapshotData.Create();
            snapshotData.playerId = playerId;
            snapshotData.status = AdAction.CALL_FAILED.getValue();
            GoogleGamesMgr.getInstance().getCallback().onSnapshotLoaded(JSON.toJSONString(snapshotData));
            snapshotData.ToRecycle();
            return;
        }
        // The key is the fixed prefix plus the player id, so each player keeps a separate name;
        // for example, id "p7" reads the key "SaveLocalSnapshotNamep7".
        String localSaveName = PrefsStore.getString(SaveLocalSnapshotName + playerId, "");
        if (TextUtils.isEmpty(localSaveName)) {
            mSnapshotsClient.load(forceReload)
                    .addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>() {
                        @Override
                        public void onComplete(@NonNull Task<AnnotatedData<SnapshotMetadataBuffer>> task) {
                            if (task.isSuccessful()) {
                                // No snapshots: with no current snapshot and no name,
                                // doLoadPlayerSnapshot makes and stores a new name, and the open
                                // creates that snapshot.
                                if (task.getResult().get().getCount() == 0) {
                                    doLoadPlayerSnapshot(playerId);
                                } else if (task.getResult().get().getCount() == 1) {
                                    // Exactly one snapshot: its name is adopted and stored, so
                                    // later loads skip the listing.
                                    mCurrentSaveName = task.getResult().get().get(0).getUniqueName();
                                    PrefsStore.putString( SaveLocalSnapshotName + playerId, mCurrentSaveName);
                                    doLoadPlayerSnapshot(playerId);
                                } else if (isShowSavedGamesUI) {
                                    // Two or more with the picker on: nothing is loaded here;
                                    // onActivityResult loads the picked or new snapshot.
                                    showSavedGamesUI();
                                } else {
                                    // Two or more without the picker: the index and count are set
                                    // first, because doLoadMultipleSnapshots stops when the
                                    // advanced index reaches the count. For example, 3 listed
                                    // snapshots give opens at 0, 1 and 2.
                                    mMultipleSnapshotsIndex = 0;
                                    mMultipleSnapshotsCount = task.getResult().get().getCount();
                                    loadMultipleSnapshots(task.getResult().get());
                                }
                            } else {
                                // A failed listing reports CALL_FAILED without a save name.
                                NFDebug.LogE("nf_google_play_games", "Failed to load snapshot list, " + task.getException());
                                SnapshotData snapshotData = SnapshotData.Create();
                                snapshotData.playerId = playerId;
                                snapshotData.status = AdAction.CALL_FAILED.getValue();
                                GoogleGamesMgr.getInstance().getCallback().onSnapshotLoaded(JSON.toJSONString(snapshotData));
                                snapshotData.ToRecycle();
                            }
                        }
                    });
        } else {
            // A stored name skips the listing, so the stored choice wins even if other snapshots
            // exist on the server.
            doLoadPlayerSnapshot(playerId);
        }
    }

    /**
     * 加载用户数据
     *
     * @param saveName
     */
    public void loadSnapshot(String saveName) {
        NFDebug.LogD("nf_google_play_games", "loadSnapshot saveName ", saveName);
        // The name is stored first, so loadPlayerSnapshot finds it in preferences and opens it
        // directly. This works even with a snapshot already open, because doLoadPlayerSnapshot
        // keeps mCurrentSaveName as it is set here.
        mCurrentSaveName = saveName;
        PrefsStore.putString(SaveLocalSnapshotName + GoogleGamesMgr.getInstance().getPlayerId(), mCurrentSaveName);
        loadPlayerSnapshot(GoogleGamesMgr.getInstance().getPlayerId(), false);
    }

    /**
     * Handles the picker's result. Metadata of an existing snapshot makes that name current and
     * stored, and a request for a new save forces a fresh name; both then load without a forced
     * reload. The extras are checked whatever the request code, and nothing is loaded when data is
     * null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isOpenSnapshot) {
            return;
        }
        NFDebug.LogD("nf_google_play_games", "requestCode,resultCode：", NFDebug.LogStr(requestCode), NFDebug.LogStr(resultCode));

        // result from 'select a snapshot' UI
        if (requestCode == RC_SAVED_GAMES) {
            // Only the picker's request code clears the flag that showSavedGamesUI set.
            TaskRunner.host().pendingExternalLaunch = false;
        }
        // If the Intent's extras contain a snapshot metadata, load that snapshot
        if (data != null) {
            if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)) {
                // Load a snapshot.
                SnapshotMetadata snapshotMetadata = data.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
                mCurrentSaveName = snapshotMetadata.getUniqueName();
                PrefsStore.putString(SaveLocalSnapshotName + GoogleGamesMgr.getInstance().getPlayerId(), mCurrentSaveName);
                loadPlayerSnapshot(GoogleGamesMgr.getInstance().getPlayerId(), false);
            } else if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW)) {
                // Create a new snapshot named with a unique string
                mCurrentSaveName = GetNewSaveName(GoogleGamesMgr.getInstance().getPlayerId(), true);
                // GetNewSaveName with isForceNew has already stored the fresh name, so this load
                // finds it in preferences and the open creates the snapshot.
                loadPlayerSnapshot(GoogleGamesMgr.getInstance().getPlayerId(), false);
            }
        }
    }

    public void onResume() {
        NFDebug.LogD("nf_google_play_games", "onResume");
        signInSilently();
    }

    /**
     * Settles the conflict left by the last open. isUseConflict true keeps the conflicting
     * version, and false keeps mCurSnapshot. The answer goes to onSnapshotResult tagged with
     * callBackName and carries the resolved contents when it succeeds.
     */
    public void resolvedSnapshot(boolean isUseConflict, String callBackName) {
        // All three parts of the conflict must be present; otherwise there is nothing to resolve
        // and CALL_FAILED is reported.
        if (mConflictSnapshot != null && !TextUtils.isEmpty(mConflictId) && mCurSnapshot != null) {
            // Shares the in-flight flag with writeSnapshot, so a resolve is refused while a write
            // or another resolve is running.
            if (isWriteBytes) {
                NFDebug.LogE("nf_google_play_games", "resolvedSnapshot is WriteBytes");
                SnapshotResult snapshotResult = SnapshotResult.Create();
                snapshotResult.callBackName = callBackName;
                snapshotResult.status = AdAction.CALL_FAILED.getValue();
                GoogleGamesMgr.getInstance().getCallback().onSnapshotResult(JSON.toJSONString(snapshotResult));
                snapshotResult.ToRecycle();
            } else {
                isWriteBytes = true;
                mResolveSnapshot = mCurSnapshot;
                if (isUseConflict) {
                    mResolveSnapshot = mConflictSnapshot;
                }

                // On success without a new conflict, the resolved snapshot becomes mCurSnapshot,
                // which later writes commit to.
                mSnapshotsClient.resolveConflict(mConflictId, mResolveSnapshot)
                        .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                            @Override
                            public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                                SnapshotResult snapshotResult = SnapshotResult.Create();
                                snapshotResult.callBackName = callBackName;
                                if (task.isSuccessful()) {
                                    snapshotResult.status = AdAction.CALL_SUCCESS.getValue();
                                    SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();
                                    // Resolving can return another conflict. That is reported as a
                                    // failure, and the new conflict is kept for the next resolve.
                                    if (result.isConflict()) {
                                        NFDebug.LogE("nf_google_play_games", "resolvedSnapshot Or conflict !!!!");
                                        snapshotResult.status = AdAction.CALL_FAILED.getValue();
                                        mCurSnapshot = result.getConflict().getSnapshot();
                                        mConflictSnapshot = result.getConflict().getConflictingSnapshot();
                                        mConflictId = result.getConflict().getConflictId();
                                    } else {
                                        // The conflict fields are cleared, so a repeated resolve
                                        // call fails the presence check instead of reusing the
                                        // same id.
                                        mConflictId = "";
                                        mConflictSnapshot = null;
                                        mCurSnapshot = result.getData();
                                        isWriteBytes = false;
                                        try {
                                            byte[] data = mCurSnapshot.getSnapshotContents().readFully();
                                            if (data.length == 0) {
                                                snapshotResult.snapshotData = "{}";
                                            } else {
                                                snapshotResult.snapshotData = new String(data, StandardCharsets.UTF_8);
                                            }
                                            NFDebug.LogD("nf_google_play_games", "result.snapshotData ", snapshotResult.snapshotData);
                                        } catch (IOException e) {
                                            NFDebug.LogE("nf_google_play_games", "Error while reading Snapshot." + e.getMessage());
                                        }
                                    }
                                } else {
                                    snapshotResult.status = AdAction.CALL_FAILED.getValue();
                                }
                                GoogleGamesMgr.getInstance().getCallback().onSnapshotResult(JSON.toJSONString(snapshotResult));
                                snapshotResult.ToRecycle();
                                // These run after both outcomes, so the next write or resolve can
                                // start.
                                mResolveSnapshot = null;
                                isWriteBytes = false;
                            }
                        });
            }
        } else {
            NFDebug.LogE("nf_google_play_games", "resolvedSnapshot is null");
            SnapshotResult snapshotResult = SnapshotResult.Create();
            snapshotResult.callBackName = callBackName;
            snapshotResult.status = AdAction.CALL_FAILED.getValue();
            GoogleGamesMgr.getInstance().getCallback().onSnapshotResult(JSON.toJSONString(snapshotResult));
            snapshotResult.ToRecycle();
        }

    }

    /**
     * 显示用户选择 快照的 快照数据
     */
    public void showSavedGamesUI() {
        // Marks an external launch as pending before asking for the picker intent. The flag is
        // cleared here on failure or later in onActivityResult. A successful intent is handed to
        // GoogleGamesMgr through onSelectSnapshotIntent.
        TaskRunner.host().pendingExternalLaunch = true;
        //bool allowAddButton, bool allowDelete, int maxNumberOfSavedGamesToShow
        mSnapshotsClient.getSelectSnapshotIntent(mActivity.getString(R.string.title_load_game), isAllowAdd, isAllowDelete, 5)
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(@NonNull Task<Intent> task) {
                        if (task.isSuccessful()) {
                            Intent intent = task.getResult();
                            SnapshotUiListener snapshotUiListener = GoogleGamesMgr.getInstance();
                            if (snapshotUiListener != null) {
                                snapshotUiListener.onSelectSnapshotIntent(intent);
                            }
                        } else {
                            // A failed intent request shows a toast for some status codes and is
                            // reported to the game as a failed load.
                            handleException(task.getException(), mActivity.getString(R.string.show_snapshots_error));
                            TaskRunner.host().pendingExternalLaunch = false;
                            SnapshotData snapshotData = SnapshotData.Create();
                            snapshotData.playerId = GoogleGamesMgr.getInstance().getPlayerId();
                            snapshotData.status = AdAction.CALL_FAILED.getValue();
                            GoogleGamesMgr.getInstance().getCallback().onSnapshotLoaded(JSON.toJSONString(snapshotData));
                            snapshotData.ToRecycle();
                        }
                    }
                });
    }

    /**
     * Reads the status code only from an ApiException and leaves 0 for other exceptions, then logs
     * a message built from a string resource. Three codes also show a toast with the text logged
     * beside them; any other status is only logged.
     */
    private void handleException(Exception exception, String details) {
        int status = 0;
        if (exception instanceof ApiException) {
            status = ((ApiException) exception).getStatusCode();
        }
        String message = mActivity.getString(R.string.status_exception_error, details, status, exception);
        NFDebug.LogD("nf_google_play_games", "Error: " + message);
        if (status == 26570) {
            NFDebug.LogD("nf_google_play_games", "Error: Snapshot not found");
            Toast.makeText(mActivity.getBaseContext(), "Error: Snapshot not found", Toast.LENGTH_SHORT).show();
        } else if (status == 26572) {
            NFDebug.LogD("nf_google_play_games", "Error: Snapshot contents unavailable");
            Toast.makeText(mActivity.getBaseContext(), "Error: Snapshot contents unavailable", Toast.LENGTH_SHORT).show();
        } else if (status == 26575) {
            NFDebug.LogD("nf_google_play_games", "Error: Snapshot folder unavailable");
            Toast.makeText(mActivity.getBaseContext(), "Error: Snapshot folder unavailable.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 写入数据
     *
     * @param callBackName
     */
    public void writeSnapshot(final String saveData, String callBackName) {
        // Writing needs an open snapshot from a successful load or resolve; without one,
        // CALL_FAILED is reported.
        if (mCurSnapshot == null) {
            NFDebug.LogE("nf_google_play_games", "screenshot is null");
            SnapshotResult snapshotResult = SnapshotResult.Create();
            snapshotResult.callBackName = callBackName;
            snapshotResult.status = AdAction.CALL_FAILED.getValue();
            GoogleGamesMgr.getInstance().getCallback().onSnapshotResult(JSON.toJSONString(snapshotResult));
            snapshotResult.ToRecycle();
        } else {
            if (isWriteBytes) {
                NFDebug.LogE("nf_google_play_games", "writeSnapshot is WriteBytes");
                SnapshotResult snapshotResult = SnapshotResult.Create();
                snapshotResult.callBackName = callBackName;
                snapshotResult.status = AdAction.CALL_FAILED.getValue();
                GoogleGamesMgr.getInstance().getCallback().onSnapshotResult(JSON.toJSONString(snapshotResult));
                snapshotResult.ToRecycle();
            } else {
                // Claims the in-flight flag before any async work; the completion and catch blocks
                // below release it.
                isWriteBytes = true;
                byte[] data = saveData.getBytes(StandardCharsets.UTF_8);
                Date date = new Date();
                // The description joins the local time, in the pattern shown, with the save name
                // on a second line.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd :HH:mm:ss");
                String desc = "Save date:" + sdf.format(date) + "\n Save Name:" + mCurrentSaveName;


                NFDebug.LogD("nf_google_play_games", "saveData ", saveData);

                try {
                    // The screenshot is taken at write time, so the cover shows the screen as the
                    // save is made; a null capture is passed on as the cover.
                    writeSnapshot(mCurSnapshot, data, getScreenShot(), desc).addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                        @Override
                        public void onComplete(@NonNull Task<SnapshotMetadata> task) {
                            NFDebug.LogD("nf_google_play_games", "writeSnapshot Complete");
                            if (task.isSuccessful()) {
                                try {
                                    // commitAndClose closes mCurSnapshot, so the saved snapshot is
                                    // reopened from the returned metadata to keep a usable one for
                                    // the next write.
                                    OpenSnapshot(task.getResult())
                                            .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                                                @Override
                                                public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                                                    SnapshotResult snapshotResult = SnapshotResult.Create();
                                                    snapshotResult.callBackName = callBackName;
                                                    // A reopen that fails or returns a conflict is
                                                    // reported as CALL_FAILED, and mCurSnapshot is only
                                                    // replaced after a clean reopen.
                                                    if (task.isSuccessful() && !task.getResult().isConflict()) {
                                                        snapshotResult.status = AdAction.CALL_SUCCESS.getValue();
                                                        mCurSnapshot = task.getResult().getData();
                                                    } else {
                                                        snapshotResult.status = AdAction.CALL_FAILED.getValue();
                                                    }
                                                    GoogleGamesMgr.getInstance().getCallback().onSnapshotResult(JSON.toJSONString(snapshotResult));
                                                    snapshotResult.ToRecycle();
                                                    isWriteBytes = false;
                                                }
                                            });
                                } catch (Exception e) {
                                    // Covers a synchronous throw while starting the reopen,
                                    // reporting failure and releasing the flag.
                                    NFDebug.LogE("nf_google_play_games", e.toString());
                                    SnapshotResult snapshotResult = SnapshotResult.Create();
                                    snapshotResult.callBackName = callBackName;
                                    snapshotResult.status = AdAction.CALL_FAILED.getValue();
                                    GoogleGamesMgr.getInstance().getCallback().onSnapshotResult(JSON.toJSONString(snapshotResult));
                                    snapshotResult.ToRecycle();
                                    isWriteBytes = false;
                                }
                            } else {
                                SnapshotResult snapshotResult = SnapshotResult.Create();
                                snapshotResult.callBackName = callBackName;
                                snapshotResult.status = AdAction.CALL_FAILED.getValue();
                                GoogleGamesMgr.getInstance().getCallback().onSnapshotResult(JSON.toJSONString(snapshotResult));
                                snapshotResult.ToRecycle();
                                isWriteBytes = false;
                            }
                        }
                    });
                } catch (Exception e) {
                    // Covers a synchronous throw from the screenshot, writeBytes or commit call,
                    // reporting failure and releasing the flag.
                    NFDebug.LogE("nf_google_play_games", e.toString());
                    SnapshotResult snapshotResult = SnapshotResult.Create();
                    snapshotResult.callBackName = callBackName;
                    snapshotResult.status = AdAction.CALL_FAILED.getValue();
                    GoogleGamesMgr.getInstance().getCallback().onSnapshotResult(JSON.toJSONString(snapshotResult));
                    snapshotResult.ToRecycle();
                    isWriteBytes = false;
                }
            }
        }
    }

    /**
     * Returns the stored name for the player unless it is empty or a new one is forced. A new name
     * is the player id followed by a random non-negative number below 2^281, written in base 13
     * (digits 0-9 and a-c), and it is stored before being returned. For example, id "p7" with
     * nothing stored gives "p7" plus up to 76 such digits, and later calls return that same string
     * until a new one is forced.
     */
    public String GetNewSaveName(String playerId, boolean isForceNew) {
        String localSaveName = PrefsStore.getString(SaveLocalSnapshotName + playerId, "");
        if (TextUtils.isEmpty(localSaveName) || isForceNew) {
            localSaveName = playerId + new BigInteger(281, new Random()).toString(13);
            PrefsStore.putString(SaveLocalSnapshotName + playerId, localSaveName);
        }
        return localSaveName;
    }


    /**
     * Writes the data and metadata to the snapshot and commits it.
     */
    private Task<SnapshotMetadata> writeSnapshot(
            Snapshot snapshot, byte[] data, Bitmap coverImage, String desc) {

        // Set the data payload for the snapshot.
        snapshot.getSnapshotContents().writeBytes(data);
        // The size is only logged, and compared with 3145728 bytes (3 MiB), when debug logging is
        // on; larger data is still written.
        if (NFDebug.IsDebug()) {
            NFDebug.LogD("nf_google_play_games", "data size：", NFDebug.LogStr(data.length));
            if (data.length >= 3145728) {
                NFDebug.LogE("nf_google_play_games", "data size exceed 3145728(3M)");
            }
        }

        // Create the change to make to snapshot metadata (cover image, description)
        SnapshotMetadataChange metadataChange =
                new SnapshotMetadataChange.Builder()
                        .setCoverImage(coverImage)
                        .setDescription(desc)
                        .build();

        // commitAndClose saves the contents and metadata and closes the snapshot, which is why the
        // caller reopens it afterwards.
        return mSnapshotsClient.commitAndClose(snapshot, metadataChange);
    }
}
