// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2): the signed-in player.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final Context context;

    PlayersClient(Context context) {
        this.context = context;
    }

    /**
     * Unlike Play Games, which asks its service asynchronously, this stub reads a locally stored
     * sign-in and returns an already completed task.
     */
    public Task<Player> getCurrentPlayer() {
        Player player = LocalPlayer.current(context);
        return player == null ? LocalPlayer.signInRequired() : Tasks.forResult(player);
    }
}
