/*
 * Declares a single init request taking a string and mediation info.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.publisher.MediationInfo;

import async.LoadParams;

/**
 * 初始化请求
 */
public interface InitRequester {

    Object requestInit(String str, MediationInfo mediationInfo, LoadParams loadParams);
}
