package com.moloco.sdk.internal.error.crash;

import async.LoadParams;

/**
 * An interface to report a crash.
 */
public interface CrashReporter {
    /**
     * Reports a crash using the given load parameters; the result comes back as an untyped Object.
     */
    Object reportCrash(LoadParams loadParams);
}
