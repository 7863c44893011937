/*
 * Timer task that, when it fires, starts sign-in on the LoginGame reached through the wrapped
 * runnable.
 */
package com.nf.google;

import java.util.TimerTask;

public class SignInRetryTask extends TimerTask {
    public final LoginRetryRunnable authCheck;

    public SignInRetryTask(LoginRetryRunnable authCheck) {
        this.authCheck = authCheck;
    }

    @Override
    public void run() {
        authCheck.loginGame.signIn();
    }
}
