// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2): a leaderboard. The stand-in
// knows no configured names, so a leaderboard shows its id as its name.
package com.google.android.gms.games.leaderboard;

public class Leaderboard {
    private final String displayName;

    public Leaderboard(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
