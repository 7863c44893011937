/*
 * Describes one ad's state for reporting: type, status, placement, network, revenue and error
 * details. Instances come from ObjectPool through Create and go back through ToRecycle or Recycle,
 * so a caller must not keep using one after recycling it.
 */
package com.nf.ad.data;

import com.nf.model.ModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

import pool.ObjectPool;

public class AdInfo extends ModelBase {

    @JSONField(name = "mAdPlatform")
    public transient String mAdPlatform;
    @JSONField(name = "mType")
    public int mType = 0;
    @JSONField(name = "mStatus")
    public int mStatus = 0;

    @JSONField(name = "mNetWorkId")
    public String mNetWorkId;
    @JSONField(name = "mPlaceId")
    public String mPlaceId;
    @JSONField(name = "ecpm")
    public String ecpm;
    @JSONField(name = "adSourceId")
    public String adSourceId;
    @JSONField(name = "adUnitId")
    public String adUnitId;
    @JSONField(name = "adSourceName")
    public String adSourceName;
    @JSONField(name = "mErrorCode")
    public String mErrorCode;

    @JSONField(name = "mErrorMessage")
    public String mErrorMessage;



    @JSONField(name = "mFormat")
    public transient String mFormat;
    @JSONField(name = "mIsReady")
    public transient boolean mIsReady;

    @JSONField(name = "mPrecisionType")
    public transient int mPrecisionType = 0;

    @JSONField(name = "mRevenue")
    public transient double mRevenue = 0;

    public void ToRecycle() {
        ObjectPool.recycle(this);
    }

    /**
     * Takes a pooled instance, or a new one when the pool returns null, and resets the string
     * fields to "0" or empty. Type, status, placement, format, readiness and revenue keep whatever
     * the pooled instance held, since clear does nothing.
     */
    public static AdInfo Create() {
        AdInfo sAdInfo = ObjectPool.obtain(AdInfo.class);
        if (sAdInfo == null) {
            sAdInfo = new AdInfo();
        }
        sAdInfo.ecpm = "0";
        sAdInfo.adSourceName = "";
        sAdInfo.adUnitId = "";
        sAdInfo.adSourceId = "";
        sAdInfo.mErrorCode = "";
        sAdInfo.mErrorMessage = "";
        sAdInfo.mNetWorkId = "";
        return sAdInfo;
    }

    /**
     * Sets the three identifying fields on top of what Create() resets.
     */
    public static AdInfo Create(int adType,int adStatus,String adPlaceId)
    {
        AdInfo adInfo  = AdInfo.Create();
        adInfo.mType = adType;
        adInfo.mStatus =adStatus;
        adInfo.mPlaceId = adPlaceId;
        return adInfo;
    }

    public static void Recycle(AdInfo dto) {
        ObjectPool.recycle(dto);
    }

    @Override
    public void clear() {

    }
}
