/*
 * Declares delay operations: a plain wait in milliseconds, and scheduling a retry from a
 * DelayState.
 */
package com.moloco.sdk.internal.services.init;

import async.LoadParams;

/**
 * Delay 工具
 */
public interface DelayService {

    /** 延迟 */
    Object awaitDelay(long delayMs, LoadParams loadParams);

    Object scheduleRetry(DelayState delay, long initMinRetryAfterMs, LoadParams loadParams);
}
