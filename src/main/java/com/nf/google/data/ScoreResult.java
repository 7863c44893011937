/*
 * Pooled result for one time span of a score submission: formatted and raw score, score tag and
 * whether it set a new best.
 */
package com.nf.google.data;

import com.alibaba.fastjson2.annotation.JSONField;

import com.nf.model.ModelBase;

import pool.ObjectPool;

public class ScoreResult extends ModelBase
{
    @JSONField(name = "formattedScore")
    public String formattedScore;
    /**
     * newBest resets to false in Create and clear, so a reused instance never reports a stale
     * best.
     */
    @JSONField(name = "newBest")
    public boolean newBest;
    @JSONField(name = "rawScore")
    public long rawScore;
    @JSONField(name = "scoreTag")
    public String scoreTag;

    public static ScoreResult Create()
    {
        ScoreResult scoreResult = ObjectPool.obtain(ScoreResult.class);
        scoreResult.formattedScore = "";
        scoreResult.newBest = false;
        scoreResult.rawScore = 0;
        scoreResult.scoreTag = "";
        return scoreResult;
    }

    public static void Recycle(ScoreResult scoreResult)
    {
        ObjectPool.recycle(scoreResult);
    }

    public void ToRecycle()
    {
        ObjectPool.recycle(this);
    }


    @Override
    public void clear()
    {
        this.formattedScore = "";
        this.newBest = false;
        this.rawScore = 0;
        this.scoreTag = "";
    }
}
