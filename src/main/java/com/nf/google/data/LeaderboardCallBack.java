/*
 * Turns Google Play Games leaderboard results into pooled data objects, serializes each one to a
 * JSON string with fastjson2 and passes it to the callback held by GoogleGamesMgr. Each handler
 * first checks that a callback is registered and returns at once if not. It then tags the result
 * with the caller's callBackName and a success or failure status code. On success it copies fields
 * from the SDK objects, and any score with a player id also starts an icon load through
 * GoogleGamesMgr. The pooled object is recycled only after its JSON string is built.
 */
package com.nf.google.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.nf.google.GoogleGamesMgr;

import java.util.Objects;

import app.log.AdLog;
import constants.AdAction;

public class LeaderboardCallBack
{
    /**
     * True when GoogleGamesMgr holds a callback; each handler checks this first, so no pooled
     * object is taken when nobody would receive the result.
     */
    public static boolean HadListener()
    {
        return GoogleGamesMgr.getInstance().getCallback() != null;
    }

    /**
     * On failure scoreSubmissionData is never read, so only status and callBackName reach the
     * JSON. On success, indices 0, 1 and 2 feed the daily, weekly and all-time fields in that
     * order.
     */
    @SuppressLint("VisibleForTests")
    public static void SubmitScoreImmediateCallBack(boolean isSuccess, ScoreSubmissionData scoreSubmissionData, String callBackName)
    {
        if (!HadListener())
        {
            return;
        }
        ScoreSubmissionDataResult scoreSubmissionDataResult = ScoreSubmissionDataResult.Create();
        scoreSubmissionDataResult.callBackName = callBackName;
        if (isSuccess)
        {
            scoreSubmissionDataResult.status = AdAction.CALL_SUCCESS.getCode();
            scoreSubmissionDataResult.leaderboardId = scoreSubmissionData.getLeaderboardId();
            scoreSubmissionDataResult.playerId = scoreSubmissionData.getPlayerId();
            scoreSubmissionDataResult.scoreResultDaily = getScoreResult(scoreSubmissionData.getScoreResult(0));
            scoreSubmissionDataResult.scoreResultWeekly = getScoreResult(scoreSubmissionData.getScoreResult(1));
            scoreSubmissionDataResult.scoreResultAllTime = getScoreResult(scoreSubmissionData.getScoreResult(2));
        }
        else
        {
            scoreSubmissionDataResult.status = AdAction.CALL_FAILED.getCode();
        }
        // Serialization runs before ToRecycle, so the JSON string is complete before the object
        // returns to the pool and may be handed out again.
        GoogleGamesMgr.getInstance().getCallback().onCallback(JSON.toJSONString(scoreSubmissionDataResult));
        scoreSubmissionDataResult.ToRecycle();
    }

    /**
     * Copies one SDK score into a pooled LeaderboardScore without checking for a listener or
     * sending anything; the caller owns the result. requireNonNull throws NullPointerException for
     * a score with no holder, and an icon load starts only for a non-empty player id.
     */
    @SuppressLint("VisibleForTests")
    public static LeaderboardScore getLeaderboardScore(com.google.android.gms.games.leaderboard.LeaderboardScore leaderboardScore, String callBackName)
    {
        LeaderboardScore result = LeaderboardScore.Create();
        result.callBackName = callBackName;
        result.playerId = Objects.requireNonNull(leaderboardScore.getScoreHolder()).getPlayerId();
        result.displayRank = leaderboardScore.getDisplayRank();
        result.displayScore = leaderboardScore.getDisplayScore();
        result.rank = leaderboardScore.getRank();
        result.rawScore = leaderboardScore.getRawScore();
        result.scoreTag = leaderboardScore.getScoreTag();
        result.timestampMillis = leaderboardScore.getTimestampMillis();
        if (!TextUtils.isEmpty(result.playerId))
        {
            GoogleGamesMgr.getInstance().loadPlayerIcon(result.playerId, leaderboardScore.getScoreHolderIconImageUri());
        }
        return result;
    }

    /**
     * Copies the four fields of one submission time span into a pooled ScoreResult owned by the
     * caller, here a ScoreSubmissionDataResult field.
     */
    public static ScoreResult getScoreResult(ScoreSubmissionData.Result scoreResult)
    {
        ScoreResult result = ScoreResult.Create();
        result.formattedScore = scoreResult.formattedScore;
        result.newBest = scoreResult.newBest;
        result.rawScore = scoreResult.rawScore;
        result.scoreTag = scoreResult.scoreTag;
        return result;
    }

    /**
     * A successful call whose AnnotatedData holds no score still reports success, with fields left
     * at the Create defaults of empty strings and zeros. The copy repeats getLeaderboardScore
     * field for field, so a change to one should be matched in the other.
     */
    @SuppressLint("VisibleForTests")
    public static void loadCurrentPlayerScoreSuccessHandler(boolean isSuccess, AnnotatedData<com.google.android.gms.games.leaderboard.LeaderboardScore> playerLeaderboardAnnotatedData, String callBackName)
    {
        if (!HadListener())
        {
            return;
        }
        LeaderboardScore result = LeaderboardScore.Create();
        result.callBackName = callBackName;
        if (isSuccess)
        {
            result.status = AdAction.CALL_SUCCESS.getCode();
            com.google.android.gms.games.leaderboard.LeaderboardScore leaderboardScore = playerLeaderboardAnnotatedData.get();
            if (leaderboardScore != null)
            {
                result.callBackName = callBackName;
                result.playerId = Objects.requireNonNull(leaderboardScore.getScoreHolder()).getPlayerId();
                result.displayRank = leaderboardScore.getDisplayRank();
                result.displayScore = leaderboardScore.getDisplayScore();
                result.rank = leaderboardScore.getRank();
                result.rawScore = leaderboardScore.getRawScore();
                result.scoreTag = leaderboardScore.getScoreTag();
                result.timestampMillis = leaderboardScore.getTimestampMillis();
                if (!TextUtils.isEmpty(result.playerId))
                {
                    GoogleGamesMgr.getInstance().loadPlayerIcon(result.playerId, leaderboardScore.getScoreHolderIconImageUri());
                }
            }
        }
        else
        {
            result.status = AdAction.CALL_FAILED.getCode();
        }
        GoogleGamesMgr.getInstance().getCallback().onCallback(JSON.toJSONString(result));
        result.ToRecycle();
    }

    /**
     * Builds one LeaderboardScores holding a pooled LeaderboardScore per returned score, each
     * tagged with the same callBackName; an empty score list yields an empty JSON array.
     */
    @SuppressLint("VisibleForTests")
    public static void loadPlayerCenteredScoresCallBack(boolean isSuccess, AnnotatedData<LeaderboardsClient.LeaderboardScores> playerLeaderboardAnnotatedData, String callBackName)
    {
        if (!HadListener())
        {
            return;
        }
        LeaderboardScores result = LeaderboardScores.Create();
        result.callBackName = callBackName;
        if (isSuccess)
        {
            result.status = AdAction.CALL_SUCCESS.getCode();
            LeaderboardsClient.LeaderboardScores leaderboardScores = playerLeaderboardAnnotatedData.get();
            if (leaderboardScores != null)
            {
                // The guard skips building the toString text when debug logging is off.
                if (AdLog.isDebugEnabled())
                {
                    AdLog.debugWithFields("nf_google_play_games", "scores", leaderboardScores.toString());
                }
                result.leaderboardDisplayName = Objects.requireNonNull(leaderboardScores.getLeaderboard()).getDisplayName();
                for (com.google.android.gms.games.leaderboard.LeaderboardScore leaderboardScore : leaderboardScores.getScores())
                {
                    result.scores.add(getLeaderboardScore(leaderboardScore, callBackName));
                }
                // The SDK buffer is released only after every score has been copied, because the
                // copies read from it.
                leaderboardScores.release();
            }
        }
        else
        {
            result.status = AdAction.CALL_FAILED.getCode();
        }
        GoogleGamesMgr.getInstance().getCallback().onCallback(JSON.toJSONString(result));
        result.ToRecycle();
    }

    /**
     * playerId is set on both paths, so a failure still names the player, while playerIcon keeps
     * its empty default unless the load succeeded.
     */
    public static void loadPlayerIconSuccessHandler(boolean isSuccess, String playerId, String playerIconPath, String callBackName)
    {
        if (!HadListener())
        {
            return;
        }
        PlayerIconData playerIconData = PlayerIconData.Create();
        playerIconData.callBackName = callBackName;
        playerIconData.playerId = playerId;
        if (isSuccess)
        {
            playerIconData.status = AdAction.CALL_SUCCESS.getCode();
            playerIconData.playerIcon = playerIconPath;
        }
        else
        {
            playerIconData.status = AdAction.CALL_FAILED.getCode();
        }
        GoogleGamesMgr.getInstance().getCallback().onCallback(JSON.toJSONString(playerIconData));
        playerIconData.ToRecycle();
    }
}
