/*
 * Manages Play Games sign-in for one activity and reports each outcome to the GoogleGamesMgr
 * callback as a LoginResult string. The constructor initializes the SDK, creates the sign-in
 * client and posts a LoginRetryRunnable to the UI thread to check for an existing session. signIn,
 * or that runnable, marks the session logged in and calls handleSuccess, which fetches the current
 * player, records the icon URI and tells the manager whether this is a login or a player change.
 * isLogin, the retry counter and the timer are shared with LoginRetryRunnable.
 */
package com.nf.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.nf.util.NFBundle;
import com.nf.util.debug.NFDebug;

import java.util.Timer;

import events.AnalyticsEvent;

import constants.AdAction;
import constants.AnalyticsKeys;

import config.ConfigKeys;

import core.TaskRunner;

import model.LoginResult;

import tools.DebugTool;

public class LoginGame {
    private static final String TAG = "nf_google_play_games";

    private final Activity mActivity;
    final GamesSignInClient mGamesSignInClient;
    private PlayersClient mPlayersClient;
    public boolean isAutoLogin;
    private String mPlayerId;
    /**
     * Set true as soon as authentication succeeds, before the player fetch; it is cleared again if
     * that fetch fails.
     */
    public boolean isLogin;
    /**
     * Guards signIn so that only one sign-in request is in flight at a time.
     */
    private boolean mIsLogining;

    public LoginGame(Activity activity) {
        mActivity = activity;
        // The SDK must be initialized before any Play Games client is requested.
        PlayGamesSdk.initialize(mActivity);
        mGamesSignInClient = PlayGames.getGamesSignInClient(mActivity);
        isAutoLogin = DebugTool.getBoolean(ConfigKeys.isAutoLogin);
        mRetryAttempt = 0;
        mRetryTimer = new Timer();
        // The retry fields are assigned above this line because runOnUiThread runs the runnable at
        // once when called on the UI thread, and the runnable reads them.
        activity.runOnUiThread(new LoginRetryRunnable(this));
    }

    /**
     * With value 0, a failed authentication check signs in directly; LoginRetryRunnable reads this
     * counter and increments it on the delayed-retry path.
     */
    int mRetryAttempt = 0;
    Timer mRetryTimer;

    public String GetPlayerId() {
        return mPlayerId;
    }

    public void LoginData(String str) {
        GoogleGamesMgr.getInstance().getCallback().onLoginData(str);
    }

    public boolean isSignedIn() {
        return isLogin;
    }

    /**
     * Runs only after a successful login, since mPlayersClient is set in handleSuccess and a failed
     * player fetch clears isLogin. A different player id clears the login state and signs in again;
     * before the first fetch has set the id there is nothing to compare.
     */
    public void onResume() {
        if (mPlayersClient == null || !isLogin)
            return;
        mPlayersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(Task<Player> task) {
                if (task.isSuccessful()) {
                    Player player = task.getResult();
                    if (mPlayerId != null && !mPlayerId.equals(player.getPlayerId())) {
                        isLogin = false;
                        signIn();
                    }
                } else {
                    NFDebug.LogE(TAG, "get current player is error " + task.getException());
                }
            }
        });
    }

    public void signIn() {
        // A second call while a request is pending returns without starting another.
        if (mIsLogining) {
            NFDebug.LogD(TAG, "Logging in");
            return;
        }
        mIsLogining = true;
        mActivity.runOnUiThread(new Runnable() {
            private void handleSignInResult(Task<AuthenticationResult> task) {
                // The && short-circuits, so getResult is read only from a successful task.
                boolean isSuccessful = task.isSuccessful() && task.getResult().isAuthenticated();
                if (isSuccessful) {
                    NFDebug.LogD(TAG, "isAuthenticated is true");
                    isLogin = true;
                    handleSuccess();
                } else {
                    NFDebug.LogD(TAG, "isAuthenticated is false");
                    LoginResult response = new LoginResult();
                    response.code = AdAction.CALL_FAILED.getCode();
                    LoginData(response.toString());
                }
                // Cleared on both branches so that a later signIn can proceed.
                mIsLogining = false;
            }

            @Override
            public void run() {
                try {
                    NFDebug.LogD(TAG, "signIn");
                    mGamesSignInClient.signIn().addOnCompleteListener(task -> handleSignInResult(task));
                } catch (Exception e) {
                    // If signIn throws synchronously, no completion will arrive, so the guard is
                    // released here.
                    mIsLogining = false;
                    NFDebug.LogE(TAG, e);
                }
            }
        });
    }

    public void signOut() {
    }

    public boolean signInIfNotAlready() {
        // Returns true when not signed in, whether or not auto-login started a sign-in, and false
        // when already signed in.
        if (!isSignedIn()) {
            if (isAutoLogin)
                signIn();
            NFDebug.LogD(TAG, "signIn Not Already");
            return true;
        } else {
            NFDebug.LogD(TAG, "signIn Already");
            return false;
        }
    }

    @SuppressLint("VisibleForTests")
    final void handleSuccess() {
        NFBundle nfBundle = NFBundle.create(AnalyticsKeys.GAMES_ACTION, AnalyticsKeys.LOGIN_SUCCESS);
        TaskRunner.getEventBus().logEvent(AnalyticsEvent.FirebaseEvent, AnalyticsKeys.GAMES_EVENT, nfBundle);
        // Assigning mPlayersClient here is what enables onResume's player check.
        mPlayersClient = PlayGames.getPlayersClient(mActivity);
        mPlayersClient.getCurrentPlayer().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (task.getResult() != null) {
                    NFDebug.LogD(TAG, "signIn Success");
                    Player player = task.getResult();
                    LoginResult response = LoginResult.obtain();
                    response.code = AdAction.CALL_SUCCESS.getCode();
                    response.displayName = player.getDisplayName();
                    response.playerId = player.getPlayerId();
                    LoginData(response.toString());
                    response.ToRecycle();
                    GoogleGamesMgr.getInstance().addPlayerIconUri(player.getPlayerId(), player.getIconImageUri());
                    // Example: if the stored id is "A" and the fetch returns "B", mPlayerId
                    // becomes "B" and onPlayerChanged("B") is called. An empty stored id or the
                    // same id leads to onPlayerLogin instead.
                    if (TextUtils.isEmpty(mPlayerId)) {
                        mPlayerId = player.getPlayerId();
                        GoogleGamesMgr.getInstance().onPlayerLogin(mPlayerId, false);
                    } else if (!mPlayerId.equals(player.getPlayerId())) {
                        mPlayerId = player.getPlayerId();
                        GoogleGamesMgr.getInstance().onPlayerChanged(mPlayerId);
                    } else {
                        GoogleGamesMgr.getInstance().onPlayerLogin(mPlayerId, false);
                    }
                }
            } else {
                NFDebug.LogE(TAG, "get current player is error " + task.getException());
                // Clearing isLogin makes onResume skip its check and isSignedIn report false.
                isLogin = false;
                LoginResult response = new LoginResult();
                response.code = AdAction.CALL_FAILED.getCode();
                LoginData(response.toString());
            }
        });
    }
}
