/*
 * Pooled reply for a snapshot call, with a status code, callBackName and snapshot data as a
 * string, all reset to empty or zero by Create and clear.
 */
package com.nf.google.data;

import com.alibaba.fastjson2.annotation.JSONField;

import com.nf.model.ModelBase;

import pool.ObjectPool;

public class SnapshotResult extends ModelBase
{
    @JSONField(name = "callBackName")
    public String callBackName;
    @JSONField(name = "snapshotData")
    public String snapshotData;
    @JSONField(name = "status")
    public int status;

    public static SnapshotResult Create()
    {
        SnapshotResult snapshotResult = ObjectPool.obtain(SnapshotResult.class);
        snapshotResult.status = 0;
        snapshotResult.callBackName = "";
        snapshotResult.snapshotData = "";
        return snapshotResult;
    }

    public static void Recycle(SnapshotResult snapshotResult)
    {
        ObjectPool.recycle(snapshotResult);
    }

    /**
     * Return the instance to the pool only after its contents have been serialized or copied,
     * since a later Create may reuse it.
     */
    public void ToRecycle()
    {
        ObjectPool.recycle(this);
    }


    @Override
    public void clear()
    {
        this.status = 0;
        this.callBackName = "";
        this.snapshotData = "";
    }
}
