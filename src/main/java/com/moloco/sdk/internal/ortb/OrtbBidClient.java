/*
 * Declares one bid request call taking a string and load parameters.
 */
package com.moloco.sdk.internal.ortb;

import async.LoadParams;

/**
 * bid request client
 */
public interface OrtbBidClient {
    Object requestBid(String str, LoadParams loadParams);
}
