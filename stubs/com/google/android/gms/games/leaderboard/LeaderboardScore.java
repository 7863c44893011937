// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2): one player's best score on a leaderboard.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

import java.text.NumberFormat;

public class LeaderboardScore {
    private final Player scoreHolder;
    private final long rank;
    private final long rawScore;
    private final long timestampMillis;

    public LeaderboardScore(Player scoreHolder, long rank, long rawScore, long timestampMillis) {
        this.scoreHolder = scoreHolder;
        this.rank = rank;
        this.rawScore = rawScore;
        this.timestampMillis = timestampMillis;
    }

    public Player getScoreHolder() {
        return scoreHolder;
    }

    public long getRank() {
        return rank;
    }

    public String getDisplayRank() {
        return NumberFormat.getInstance().format(rank);
    }

    public long getRawScore() {
        return rawScore;
    }

    /**
     * Formats the score as a plain locale number here; Play Games uses the leaderboard's
     * configured format, such as time or currency.
     */
    public String getDisplayScore() {
        return NumberFormat.getInstance().format(rawScore);
    }

    /** Scores are submitted without a tag. */
    public String getScoreTag() {
        return null;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public Uri getScoreHolderIconImageUri() {
        return scoreHolder.getIconImageUri();
    }
}
