/*
 * Checks whether the player is authenticated with the games sign-in client and reacts to the
 * result through fields of the shared LoginGame. Success sets isLogin and calls handleSuccess. On
 * failure with auto-login enabled, the first attempt signs in at once. Later attempts schedule a
 * delayed sign-in on LoginGame's retry timer and raise the shared attempt counter.
 */
package com.nf.google;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.TimeUnit;

import app.log.AdLog;

public class AuthCheckRunnable implements Runnable {

    public final LoginGame loginGame;

    public AuthCheckRunnable(LoginGame loginGame) {
       this.loginGame=loginGame;

    }
    @Override
    public void run() {
        loginGame.mGamesSignInClient
                .isAuthenticated()
                .addOnCompleteListener(task -> handleAuthResult(task));
    }

    private void handleAuthResult(Task<AuthenticationResult> task) {
        // Checks isSuccessful first, since getResult on a failed Task throws.
        boolean success = (task.isSuccessful() && task.getResult().isAuthenticated());
        if (success) {
           loginGame.isLogin=true;
            loginGame.handleSuccess();
        } else {
            loginGame.isLogin=false;
            if (loginGame.isAutoLogin) {
                if (loginGame.mRetryAttempt == 0) {
                    AdLog.debug("nf_google_play_games", "Direct login");
                    loginGame.signIn();
                } else {
                    // Exponential backoff: 2^attempt seconds, capped at 2^6.
                    long waitTime = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(6, loginGame.mRetryAttempt)));
                    AdLog.debugWithFields("nf_google_play_games", "Login interval time", AdLog.formatLong(waitTime));
                    loginGame.mRetryTimer.schedule(new SignInRetryTask(this), waitTime);
                    ++loginGame.mRetryAttempt;
                }
            }
        }
    }
}
