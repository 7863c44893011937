/*
 * Pooled result of a player icon load, carrying the player id, the icon path, a status code and
 * callBackName, all reset to empty strings or zero by Create and clear.
 */
package com.nf.google.data;

import com.alibaba.fastjson2.annotation.JSONField;

import com.nf.model.ModelBase;

import pool.ObjectPool;

public class PlayerIconData extends ModelBase
{
    @JSONField(name = "callBackName")
    public String callBackName;
    /**
     * Path of the loaded icon; it stays empty when the load failed.
     */
    @JSONField(name = "playerIcon")
    public String playerIcon;
    @JSONField(name = "playerId")
    public String playerId;
    @JSONField(name = "status")
    public int status;

    public static PlayerIconData Create()
    {
        PlayerIconData playerIconData = ObjectPool.obtain(PlayerIconData.class);
        playerIconData.callBackName = "";
        playerIconData.playerId = "";
        playerIconData.playerIcon = "";
        playerIconData.status = 0;
        return playerIconData;
    }

    public static void Recycle(PlayerIconData playerIconData)
    {
        ObjectPool.recycle(playerIconData);
    }

    public void ToRecycle()
    {
        ObjectPool.recycle(this);
    }


    @Override
    public void clear()
    {
        this.callBackName = "";
        this.playerId = "";
        this.playerIcon = "";
        this.status = 0;
    }
}
