/*
 * Wraps a SingularAdData that is built fresh by each SetSingularAdData call. The holder itself is
 * taken from ObjectPool by Create and handed back to it by Recycle.
 */
package com.nf.singular;

import com.singular.sdk.SingularAdData;

import base.PoolableObject;
import pool.ObjectPool;

/**
 * A pooled holder of one Singular ad revenue report: SetSingularAdData starts it, the with*
 * calls add the optional fields, and Recycle gives the holder back.
 */
public class SingularData extends PoolableObject {
    private SingularAdData mAdData;

    public static SingularData Create() {
        return ObjectPool.obtain(SingularData.class);
    }

    public void SetSingularAdData(String platform, String currency, double revenue) {
        // Must run before any with* call, because those read mAdData directly; each call discards
        // the data built before.
        mAdData = new SingularAdData(platform, currency, revenue);
    }

    public void withAdUnitId(String adUnitId) {
        mAdData.withAdUnitId(adUnitId);
    }

    public void withAdGroupId(String adGroupId) {
        mAdData.withAdGroupId(adGroupId);
    }

    public void withNetworkName(String networkName) {
        mAdData.withNetworkName(networkName);
    }

    public void withAdType(String adType) {
        mAdData.withAdType(adType);
    }

    public void withImpressionId(String impressionId) {
        mAdData.withImpressionId(impressionId);
    }

    public void withAdPlacementName(String adPlacementName) {
        mAdData.withAdPlacementName(adPlacementName);
    }

    public SingularAdData GetSingularAdData() {
        return mAdData;
    }

    public void Recycle() {
        ObjectPool.recycle(this);
    }

    @Override
    public void clear() {
        // Once cleared, GetSingularAdData returns null and the with* calls throw until
        // SetSingularAdData runs again.
        mAdData = null;
    }
}
