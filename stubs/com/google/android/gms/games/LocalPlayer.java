// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2): not an SDK type; the one
// local player of the stand-in. Sign-in is kept in the app's preferences: the player id is made
// once, the display name is the device model and the icon is the app's icon.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Random;

final class LocalPlayer {
    private static final int SIGN_IN_REQUIRED = 4;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("play_games_stand_in", Context.MODE_PRIVATE);
    }

    /** The signed-in player, or null. */
    static Player current(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.getBoolean("signed_in", false)) {
            return null;
        }
        int icon = context.getApplicationInfo().icon;
        Uri iconUri = icon == 0 ? null : Uri.parse("android.resource://" + context.getPackageName() + "/" + icon);
        return new Player(prefs.getString("player_id", null), Build.MODEL, iconUri);
    }

    static void signIn(Context context) {
        SharedPreferences prefs = prefs(context);
        String playerId = prefs.getString("player_id", "g" + (new Random().nextLong() & Long.MAX_VALUE));
        prefs.edit().putString("player_id", playerId).putBoolean("signed_in", true).apply();
    }

    static <T> Task<T> signInRequired() {
        return Tasks.forException(new ApiException(SIGN_IN_REQUIRED, "Sign in required"));
    }
}
