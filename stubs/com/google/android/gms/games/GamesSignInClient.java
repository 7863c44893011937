// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2): sign-in. signIn signs the
// local player in at once, with no UI.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private final Context context;

    GamesSignInClient(Context context) {
        this.context = context;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(LocalPlayer.current(context) != null));
    }

    public Task<AuthenticationResult> signIn() {
        LocalPlayer.signIn(context);
        return isAuthenticated();
    }
}
