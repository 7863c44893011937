/*
 * Pooled list of leaderboard scores sent as one JSON result, together with the leaderboard's
 * display name, a status code and the caller's callBackName.
 */
package com.nf.google.data;

import com.alibaba.fastjson2.annotation.JSONField;

import com.nf.model.ModelBase;

import java.util.ArrayList;

import pool.ObjectPool;

public class LeaderboardScores extends ModelBase
{
    @JSONField(name = "callBackName")
    public String callBackName;
    @JSONField(name = "leaderboardDisplayName")
    public String leaderboardDisplayName;
    @JSONField(name = "scores")
    public ArrayList<LeaderboardScore> scores;
    @JSONField(name = "status")
    public int status;

    public static LeaderboardScores Create()
    {
        LeaderboardScores leaderboardScores = ObjectPool.obtain(LeaderboardScores.class);
        leaderboardScores.status = 0;
        leaderboardScores.callBackName = "";
        leaderboardScores.leaderboardDisplayName = "";
        // Each Create assigns a new ArrayList, so the list starts empty.
        leaderboardScores.scores = new ArrayList<>();
        return leaderboardScores;
    }

    public static void Recycle(LeaderboardScores leaderboardScores)
    {
        ObjectPool.recycle(leaderboardScores);
    }

    public void ToRecycle()
    {
        ObjectPool.recycle(this);
    }


    /**
     * clear recycles every LeaderboardScore in the list before emptying it, so this object owns
     * its entries and a score taken from the list must not be used after clear runs.
     */
    @Override
    public void clear()
    {
        this.status = 0;
        this.callBackName = "";
        this.leaderboardDisplayName = "";
        if (this.scores != null && this.scores.size() > 0)
        {
            for (LeaderboardScore leaderboardScore : this.scores)
            {
                leaderboardScore.ToRecycle();
            }
            this.scores.clear();
        }
    }
}
