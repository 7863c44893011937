/*
 * Pooled result of a score submission, holding the leaderboard and player ids, a status code,
 * callBackName and one ScoreResult each for the daily, weekly and all-time spans. It owns those
 * nested ScoreResult objects: Create and clear both return any that are present to the pool and
 * set the field to null.
 */
package com.nf.google.data;

import com.alibaba.fastjson2.annotation.JSONField;

import com.nf.model.ModelBase;

import pool.ObjectPool;

public class ScoreSubmissionDataResult extends ModelBase
{
    @JSONField(name = "callBackName")
    public String callBackName;
    @JSONField(name = "leaderboardId")
    public String leaderboardId;
    @JSONField(name = "playerId")
    public String playerId;
    @JSONField(name = "scoreResultAllTime")
    public ScoreResult scoreResultAllTime;
    @JSONField(name = "scoreResultDaily")
    public ScoreResult scoreResultDaily;
    @JSONField(name = "scoreResultWeekly")
    public ScoreResult scoreResultWeekly;
    @JSONField(name = "status")
    public int status;

    /**
     * Create repeats the nested release, so an obtained instance starts with all three spans null
     * whether or not clear ran. On a failed submission they stay null, and fastjson2 leaves null
     * fields out of the JSON by default.
     */
    public static ScoreSubmissionDataResult Create()
    {
        ScoreSubmissionDataResult scoreSubmissionDataResult = ObjectPool.obtain(ScoreSubmissionDataResult.class);
        scoreSubmissionDataResult.status = 0;
        scoreSubmissionDataResult.callBackName = "";
        scoreSubmissionDataResult.leaderboardId = "";
        scoreSubmissionDataResult.playerId = "";
        if (scoreSubmissionDataResult.scoreResultDaily != null)
        {
            scoreSubmissionDataResult.scoreResultDaily.ToRecycle();
            scoreSubmissionDataResult.scoreResultDaily = null;
        }
        if (scoreSubmissionDataResult.scoreResultWeekly != null)
        {
            scoreSubmissionDataResult.scoreResultWeekly.ToRecycle();
            scoreSubmissionDataResult.scoreResultWeekly = null;
        }
        if (scoreSubmissionDataResult.scoreResultAllTime != null)
        {
            scoreSubmissionDataResult.scoreResultAllTime.ToRecycle();
            scoreSubmissionDataResult.scoreResultAllTime = null;
        }
        return scoreSubmissionDataResult;
    }

    public static void Recycle(ScoreSubmissionDataResult scoreSubmissionDataResult)
    {
        ObjectPool.recycle(scoreSubmissionDataResult);
    }

    public void ToRecycle()
    {
        ObjectPool.recycle(this);
    }


    @Override
    public void clear()
    {
        this.status = 0;
        this.callBackName = "";
        this.leaderboardId = "";
        this.playerId = "";
        // Each span is set to null right after recycling, so a second clear or a later Create does
        // not recycle the same ScoreResult twice.
        if (this.scoreResultDaily != null)
        {
            this.scoreResultDaily.ToRecycle();
            this.scoreResultDaily = null;
        }
        if (this.scoreResultWeekly != null)
        {
            this.scoreResultWeekly.ToRecycle();
            this.scoreResultWeekly = null;
        }
        if (this.scoreResultAllTime != null)
        {
            this.scoreResultAllTime.ToRecycle();
            this.scoreResultAllTime = null;
        }
    }
}
