// Stand-in for Google Mobile Ads SDK (not available here): what served a loaded ad.
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

public final class ResponseInfo {
    private final AdapterResponseInfo loadedAdapterResponseInfo;
    private final String mediationAdapterClassName;
    private final Bundle responseExtras = new Bundle();

    public ResponseInfo(AdapterResponseInfo loadedAdapterResponseInfo, String mediationAdapterClassName) {
        this.loadedAdapterResponseInfo = loadedAdapterResponseInfo;
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    /** Stand-in only: the unit is always filled by the AdMob adapter, one source instance per unit. */
    public static ResponseInfo forUnit(String adUnitId) {
        String instanceId = String.valueOf(Math.floorMod(adUnitId.hashCode(), 1000000));
        return new ResponseInfo(new AdapterResponseInfo("AdMob", "1", adUnitId, instanceId),
                AdMobAdapter.class.getName());
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }

    public Bundle getResponseExtras() {
        return responseExtras;
    }

    @Override
    public String toString() {
        return "ResponseInfo{adapter=" + mediationAdapterClassName + ", source="
                + (loadedAdapterResponseInfo == null ? null : loadedAdapterResponseInfo.getAdSourceInstanceName()) + "}";
    }
}
