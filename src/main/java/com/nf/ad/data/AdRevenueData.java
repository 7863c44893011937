/*
 * Holds one ad revenue report: the amount in units and in micros, the currency, platform, network,
 * unit, placement and event type. Create hands out a cleared pooled instance and Recycle returns
 * it.
 */
package com.nf.ad.data;

import androidx.annotation.NonNull;

import pool.ObjectPool;

import com.nf.model.ModelBase;

public class AdRevenueData extends ModelBase {

    /**
     * revenue is in currency units and revenue_micro is a separate whole-number field; neither is
     * derived from the other here.
     */
    public double revenue = 0;
    public long revenue_micro = 0;
    public String currency;
    public String currency_micro;
    public String adPlatform;
    public String adType;
    public String networkName;
    public String adUnitId;
    public String adGroupId;
    public String impressionId;
    public String adPlacementName;

    public String adFormat;
    public String mAdPlaceId;
    /** What the report is, e.g. "AdRevenue"; trackers act only on the kinds that they know. */
    public String eventType;

    public @NonNull
    static AdRevenueData Create() {
        AdRevenueData adRevenueData = ObjectPool.obtain(AdRevenueData.class);
        adRevenueData.clear();
        return adRevenueData;
    }

    /**
     * Resets every field except adFormat, so a reused instance keeps the previous format until it
     * is set again.
     */
    @Override
    public void clear() {
        adPlatform = null;
        currency = null;
        revenue = 0;
        adType = null;
        adUnitId = null;
        networkName = null;
        adGroupId = null;
        impressionId = null;
        adPlacementName = null;
        revenue_micro = 0;
        currency_micro = null;
        mAdPlaceId = null;
        eventType = null;
    }

    public void Recycle(){
        ObjectPool.recycle(this);
    }
}
