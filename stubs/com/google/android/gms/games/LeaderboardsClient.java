// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2):
// leaderboards. The local player is the only player: for each leaderboard and time span the
// best submitted score (higher is better) is kept in the app's preferences, daily and weekly
// bests lapsing after a day and a week. Both collections answer the same board.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class LeaderboardsClient {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Context context;

    LeaderboardsClient(Context context) {
        this.context = context;
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                .putExtra("leaderboardId", leaderboardId));
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        Player player = LocalPlayer.current(context);
        if (player == null) {
            return LocalPlayer.signInRequired();
        }
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs().edit();
        ScoreSubmissionData.Result[] results = new ScoreSubmissionData.Result[3];
        for (int span = 0; span < results.length; span++) {
            long[] best = best(leaderboardId, span);
            // Every board keeps the higher score as best here, while the service lets each
            // leaderboard choose larger or smaller as better.
            boolean newBest = best == null || score > best[0];
            if (newBest) {
                best = new long[]{score, now};
                editor.putString(leaderboardId + "/" + span, score + "," + now);
            }
            results[span] = new ScoreSubmissionData.Result(best[0], NumberFormat.getInstance().format(best[0]), null, newBest);
        }
        editor.apply();
        return Tasks.forResult(new ScoreSubmissionData(leaderboardId, player.getPlayerId(), results));
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int collection) {
        Player player = LocalPlayer.current(context);
        if (player == null) {
            return LocalPlayer.signInRequired();
        }
        return Tasks.forResult(new AnnotatedData<>(score(player, leaderboardId, span)));
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span, int collection,
                                                                int maxResults, boolean forceReload) {
        // The collection, maxResults and forceReload arguments are ignored here: the list holds at
        // most the local player's own kept best, unlike the service, which also returns other
        // players' scores.
        return scores(leaderboardId, span);
    }

    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int span,
                                                                           int collection, int maxResults, boolean forceReload) {
        return scores(leaderboardId, span);
    }

    private Task<AnnotatedData<LeaderboardScores>> scores(String leaderboardId, int span) {
        Player player = LocalPlayer.current(context);
        if (player == null) {
            return LocalPlayer.signInRequired();
        }
        List<LeaderboardScore> scores = new ArrayList<>();
        LeaderboardScore own = score(player, leaderboardId, span);
        if (own != null) {
            scores.add(own);
        }
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(new Leaderboard(leaderboardId), scores)));
    }

    private LeaderboardScore score(Player player, String leaderboardId, int span) {
        long[] best = best(leaderboardId, span);
        return best == null ? null : new LeaderboardScore(player, 1, best[0], best[1]);
    }

    /** The kept best {score, time} for the span, or null when there is none or it has lapsed. */
    private long[] best(String leaderboardId, int span) {
        String kept = prefs().getString(leaderboardId + "/" + span, null);
        if (kept == null) {
            return null;
        }
        String[] parts = kept.split(",");
        long time = Long.parseLong(parts[1]);
        long age = System.currentTimeMillis() - time;
        if (span == LeaderboardVariant.TIME_SPAN_DAILY && age >= DAY_MILLIS
                || span == LeaderboardVariant.TIME_SPAN_WEEKLY && age >= 7 * DAY_MILLIS) {
            return null;
        }
        return new long[]{Long.parseLong(parts[0]), time};
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("play_games_leaderboards", Context.MODE_PRIVATE);
    }

    public static class LeaderboardScores {
        private final Leaderboard leaderboard;
        private final List<LeaderboardScore> scores;

        LeaderboardScores(Leaderboard leaderboard, List<LeaderboardScore> scores) {
            this.leaderboard = leaderboard;
            this.scores = scores;
        }

        public Leaderboard getLeaderboard() {
            return leaderboard;
        }

        public Iterable<LeaderboardScore> getScores() {
            return scores;
        }

        /**
         * Does nothing in this stub, unlike the SDK, where release frees the underlying score
         * buffer.
         */
        public void release() {
        }

        @Override
        public String toString() {
            return leaderboard.getDisplayName() + " " + scores.size() + " score(s)";
        }
    }
}
