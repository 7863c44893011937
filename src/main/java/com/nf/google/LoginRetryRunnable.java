/*
 * Checks on the UI thread whether a Play Games session already exists. If it does, it marks the
 * LoginGame logged in and runs its success handling. Otherwise it either signs in directly or
 * schedules a delayed retry.
 */
package com.nf.google;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.tasks.Task;
import com.nf.util.debug.NFDebug;

import java.util.concurrent.TimeUnit;

public class LoginRetryRunnable implements Runnable {

	private static final String TAG = "nf_google_play_games";

	public final LoginGame loginGame;

	public LoginRetryRunnable(LoginGame loginGame) {
		this.loginGame = loginGame;
	}

	@Override
	public void run() {
		loginGame.mGamesSignInClient.isAuthenticated().addOnCompleteListener(task -> handleAuthResult(task));
	}

	private void handleAuthResult(Task<AuthenticationResult> task) {
		boolean isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
		if (isAuthenticated) {
			loginGame.isLogin = true;
			loginGame.handleSuccess();
		} else {
			loginGame.isLogin = false;
			if (loginGame.isAutoLogin) {
				// The first failure signs in at once; later attempts wait.
				if (loginGame.mRetryAttempt == 0) {
					NFDebug.LogD(TAG, "Direct login");
					loginGame.signIn();
				} else {
					// Exponential backoff: 2^attempt seconds, capped at 2^6 seconds
					long nextRetryDelay = (long) Math.pow(2, Math.min(6, loginGame.mRetryAttempt));
					// Example: attempt 3 waits 8 s (8000 ms), and attempt 9 is capped at 64 s.
					long millseconds = TimeUnit.SECONDS.toMillis(nextRetryDelay);
					NFDebug.LogD(TAG, "Login interval time", NFDebug.LogStr(millseconds));
					loginGame.mRetryTimer.schedule(new SignInRetryTask(this), millseconds);
					loginGame.mRetryAttempt++;
				}
			}
		}
	}
}
