package com.nf.ad.base;

import com.nf.ad.data.AdParam;
import com.nf.adapter.SdkAdapter;

/**
 * Base of an ad network adapter, registered as "nf_ad".
 */
public abstract class AdBase extends SdkAdapter {
    public void showAdInspector() {
    }

    public void showConfigAd(AdParam adParam) {
    }

    public void onLoadConfigAd(AdParam adParam) {
    }

    public boolean checkConfigAd(AdParam adParam) {
        return false;
    }

    public void closeConfigAd(AdParam adParam) {
    }

    public void onLoadAD(int pType, String pPlaceId) {
    }

    public void showAd(int pType, String pPlaceId) {
    }

    public boolean checkAD(int pType, String pPlaceId) {
        return false;
    }

    public void closeAd(int pType) {
    }
}
