/*
 * Declares fetching the config and initializing the SDK with a string and mediation info.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.publisher.MediationInfo;

import async.LoadParams;

/**
 * 初始化服务
 */
public interface InitService {
    Object fetchConfig(LoadParams loadParams);

    Object initSdk(String str, MediationInfo mediationInfo, LoadParams loadParams);
}
