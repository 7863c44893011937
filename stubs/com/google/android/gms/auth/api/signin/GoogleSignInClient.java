// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): silent sign-in. It succeeds
// when the Play Games stand-in's local player is signed in, with an account of that player's
// id, and hands back the same account object while the player stays the same.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Activity activity;
    private GoogleSignInAccount account;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return PlayGames.getPlayersClient(activity).getCurrentPlayer().continueWith(task -> {
            String playerId = task.getResult().getPlayerId();
            if (account == null || !account.getId().equals(playerId)) {
                account = new GoogleSignInAccount(playerId);
            }
            return account;
        });
    }
}
