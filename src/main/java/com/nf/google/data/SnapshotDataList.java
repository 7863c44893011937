/*
 * Pooled wrapper around a list of SnapshotData, serialized under the snapshotDatas key.
 */
package com.nf.google.data;

import com.alibaba.fastjson2.annotation.JSONField;

import com.nf.model.ModelBase;

import java.util.ArrayList;

import pool.ObjectPool;

public class SnapshotDataList extends ModelBase
{
    @JSONField(name = "snapshotDatas")
    public ArrayList<SnapshotData> snapshotDatas;

    public static SnapshotDataList Create()
    {
        SnapshotDataList snapshotDataList = ObjectPool.obtain(SnapshotDataList.class);
        // Each Create assigns a new ArrayList, so the list starts empty.
        snapshotDataList.snapshotDatas = new ArrayList<>();
        return snapshotDataList;
    }

    public static void Recycle(SnapshotDataList snapshotDataList)
    {
        ObjectPool.recycle(snapshotDataList);
    }

    public void ToRecycle()
    {
        ObjectPool.recycle(this);
    }

    /**
     * clear recycles every SnapshotData in the list before emptying it, so entries added here
     * belong to this list and must not be used after it is cleared.
     */
    @Override
    public void clear()
    {
        if (this.snapshotDatas != null && this.snapshotDatas.size() > 0)
        {
            for (SnapshotData snapshotData : this.snapshotDatas)
            {
                snapshotData.ToRecycle();
            }
            this.snapshotDatas.clear();
        }
    }
}
