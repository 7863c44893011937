package com.moloco.sdk.internal.services.usertracker;

import async.LoadParams;

/**
 * 用户数据存储
 */
public interface UserDataStore {

    /** 读取用户数据 */
    Object readUserData(LoadParams loadParams);

}
