/*
 * Pooled data object for one leaderboard score, serialized by fastjson2 under the names in each
 * JSONField annotation. Create takes an instance from ObjectPool and resets every field, so a
 * reused instance carries nothing from its last use; clear applies the same reset.
 */
package com.nf.google.data;

import com.alibaba.fastjson2.annotation.JSONField;

import com.nf.model.ModelBase;

import pool.ObjectPool;

public class LeaderboardScore extends ModelBase
{
    @JSONField(name = "callBackName")
    public String callBackName;
    @JSONField(name = "displayRank")
    public String displayRank;
    @JSONField(name = "displayScore")
    public String displayScore;
    @JSONField(name = "playerId")
    public String playerId;
    @JSONField(name = "rank")
    public long rank;
    @JSONField(name = "rawScore")
    public long rawScore;
    @JSONField(name = "scoreHolderDisplayName")
    public String scoreHolderDisplayName;
    @JSONField(name = "scoreTag")
    public String scoreTag;
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "timestampMillis")
    public long timestampMillis;

    /**
     * Fields reset to empty strings and zeros rather than null, so every key appears in the JSON
     * even when a score was never filled in.
     */
    public static LeaderboardScore Create()
    {
        LeaderboardScore leaderboardScore = ObjectPool.obtain(LeaderboardScore.class);
        leaderboardScore.callBackName = "";
        leaderboardScore.playerId = "";
        leaderboardScore.displayRank = "";
        leaderboardScore.displayScore = "";
        leaderboardScore.status = 0;
        leaderboardScore.rank = 0;
        leaderboardScore.rawScore = 0;
        leaderboardScore.scoreTag = "";
        leaderboardScore.timestampMillis = 0;
        leaderboardScore.scoreHolderDisplayName = "";
        return leaderboardScore;
    }

    /**
     * Recycle and ToRecycle both return the instance to ObjectPool; drop the reference afterwards,
     * since a later Create may hand the same instance out again.
     */
    public static void Recycle(LeaderboardScore leaderboardScore)
    {
        ObjectPool.recycle(leaderboardScore);
    }

    public void ToRecycle()
    {
        ObjectPool.recycle(this);
    }

    @Override
    public void clear()
    {
        this.callBackName = "";
        this.playerId = "";
        this.displayRank = "";
        this.displayScore = "";
        this.status = 0;
        this.rank = 0;
        this.rawScore = 0;
        this.scoreTag = "";
        this.timestampMillis = 0;
        this.scoreHolderDisplayName = "";
    }
}
