/*
 * Carries the parameters of one ad request: type, value, placement, stage, counters, size and
 * position. Instances are pooled: Create obtains and clears one, cloneAdParam copies into another
 * pooled instance, and Recycle returns it.
 */
package com.nf.ad.data;

import androidx.annotation.NonNull;

import com.nf.model.ModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

import pool.ObjectPool;

public class AdParam extends ModelBase {
    @JSONField(name = "mType")
    public int mType ;

    @JSONField(name = "mValue")
    public int mValue;

    @JSONField(name = "mCpPlaceId")
    public String mCpPlaceId;

    @JSONField(name = "mStage")
    public int mStage;

    @JSONField(name = "mRoundCount")
    public int mRoundCount ;

    @JSONField(name = "mHeight")
    public int mHeight;

    @JSONField(name = "mIdx")
    public int mIdx;
    @JSONField(name = "mWidth")
    public int mWidth;

    @JSONField(name = "mPosY")
    public int mPosY ;

    @JSONField(name = "mPosX")
    public int mPosX;

    @JSONField(name = "mGameCount")
    public int mGameCount;

    @JSONField(name = "mAdCustomPlatform")
    public String mAdCustomPlatform;


    /**
     * Resets every field except mIdx, mGameCount and mAdCustomPlatform, which keep their earlier
     * values on a reused instance.
     */
    @Override
    public void clear() {
        mType = 0;
        mCpPlaceId = null;
        mValue = 0;
        mRoundCount = 0;
        mStage = 0;
        mHeight = 0;
        mWidth = 0;
        mPosX = 0;
        mPosY = 0;
    }

    /**
     * Copies the same fields that clear resets. The copy is obtained without clear, so its mIdx,
     * mGameCount and mAdCustomPlatform are whatever the pooled object held. Recycle the copy
     * separately.
     */
    public @NonNull
    AdParam cloneAdParam() {
        AdParam adParam = ObjectPool.obtain(AdParam.class);
        adParam.mType = mType;
        adParam.mCpPlaceId = mCpPlaceId;
        adParam.mValue = mValue;
        adParam.mRoundCount = mRoundCount;
        adParam.mStage = mStage;
        adParam.mHeight = mHeight;
        adParam.mWidth = mWidth;
        adParam.mPosX = mPosX;
        adParam.mPosY = mPosY;
        return adParam;
    }

    public void Recycle() {
        ObjectPool.recycle(this);
    }

    public static @NonNull AdParam Create() {
        AdParam sAdParam = ObjectPool.obtain(AdParam.class);
        sAdParam.clear();
        return sAdParam;
    }
}
