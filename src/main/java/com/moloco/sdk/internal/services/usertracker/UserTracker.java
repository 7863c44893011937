/*
 * Declares loading the user data and saving a user id.
 */
package com.moloco.sdk.internal.services.usertracker;

import async.LoadParams;

/**
 * 用户信息工具
 */
public interface UserTracker {
    Object loadUserData(LoadParams loadParams);

    Object saveUserId(String userId, LoadParams loadParams);
}
