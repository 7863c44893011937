/*
 * Pooled data object for one saved-game snapshot, with its save name, player id, data and save
 * time. A second set of fields holds a conflicting version with its own id, data and save time.
 * Create and clear reset every field to empty strings, false and zero.
 */
package com.nf.google.data;

import com.alibaba.fastjson2.annotation.JSONField;

import com.nf.model.ModelBase;

import pool.ObjectPool;

public class SnapshotData extends ModelBase
{
    @JSONField(name = "conflictId")
    public String conflictId;
    @JSONField(name = "conflictSnapshotData")
    public String conflictSnapshotData;
    @JSONField(name = "conflictSnapshotSaveTime")
    public long conflictSnapshotSaveTime;
    /**
     * After a reset the conflict fields are empty and zero alongside isConflict being false, so an
     * instance describing a plain snapshot still serializes those keys.
     */
    @JSONField(name = "isConflict")
    public boolean isConflict;
    @JSONField(name = "playerId")
    public String playerId;
    @JSONField(name = "saveName")
    public String saveName;
    @JSONField(name = "snapshotData")
    public String snapshotData;
    @JSONField(name = "snapshotSaveTime")
    public long snapshotSaveTime;
    @JSONField(name = "status")
    public int status;


    public static SnapshotData Create()
    {
        SnapshotData snapshotData = ObjectPool.obtain(SnapshotData.class);
        snapshotData.isConflict = false;
        snapshotData.playerId = "";
        snapshotData.saveName = "";
        snapshotData.snapshotData = "";
        snapshotData.conflictSnapshotData = "";
        snapshotData.conflictId = "";
        snapshotData.snapshotSaveTime = 0L;
        snapshotData.conflictSnapshotSaveTime = 0L;
        snapshotData.status = 0;
        return snapshotData;
    }

    /**
     * Both recycle methods hand the instance back to ObjectPool; drop the reference afterwards,
     * because Create may reuse it.
     */
    public static void Recycle(SnapshotData snapshotData)
    {
        ObjectPool.recycle(snapshotData);
    }

    public void ToRecycle()
    {
        ObjectPool.recycle(this);
    }

    @Override
    public void clear()
    {
        this.isConflict = false;
        this.playerId = "";
        this.saveName = "";
        this.snapshotData = "";
        this.conflictSnapshotData = "";
        this.conflictId = "";
        this.snapshotSaveTime = 0L;
        this.conflictSnapshotSaveTime = 0L;
        this.status = 0;
    }
}
