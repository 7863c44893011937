/*
 * Gives adapters a helper that prints an SDK's name and version only when debug logging is on.
 */
package com.nf.adapter;

import app.log.AdLog;

import util.SdkUtil;

public abstract class AdapterLogBase {
    public void logVersionName(String sdkName,String version){
        if (AdLog.isDebugEnabled()) {
            SdkUtil.printVersion(sdkName, version);
        }
    }

}
