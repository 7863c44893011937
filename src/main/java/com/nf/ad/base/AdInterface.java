package com.nf.ad.base;

import android.app.Activity;

import com.nf.ad.AdsStatus;
import com.nf.ad.data.AdAnalytics;
import com.nf.ad.data.AdConfigData;
import com.nf.model.NFParamAd;
import com.nf.util.AppInfoUtil;

import java.util.List;

import util.TimeUtil;

/**
 * One ad unit of a network adapter (a banner, an interstitial, a rewarded ad...). The subclass
 * loads and shows through the network's SDK; this base keeps the state, the retries and the
 * placement rules, and reports each SDK step to the ad analytics.
 */
public abstract class AdInterface {
    public Activity mActivity;
    public NFParamAd mParamAd;
    public int mType;
    /** The unit's index among the units of its type; placement rows choose it by AdIdx. */
    public int mIdx = 1;
    /** Key of this unit in its adapter; delayed messages find the unit by it. */
    public String mMapKey;
    public AdBase mAdBase;
    /** The placement row that governs this unit (cool down, new-user protection), or null. */
    public AdConfigData mConfigData;
    public String mPlaceId = "";
    public String mNetworkName = "";
    public int mAdStatus = AdsStatus.Ad_None;
    public boolean mIsInit;
    public boolean mIsLoaded;
    public boolean mIsLoading;
    public List<Object> mCacheAd;
    /** 0: the next ad loads when the shown one closes; 1: when it makes its impression. */
    public int mLoadingTiming;
    /** 2: a show waits for the ad (up to the CloseTip message) instead of failing at once. */
    public int AutoInit;
    /** Failed loads in a row; the retry delay doubles with each. */
    public int mRetryAttempt;
    /** A delayed "Load" message is queued. */
    public boolean mLoadPending;
    public long mLastShowTime;
    public long mLoadStartTime;

    public AdInterface(Activity activity, NFParamAd paramAd, int type) {
        mActivity = activity;
        mParamAd = paramAd;
        mType = type;
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract boolean isReady(int type, String placeId);

    public abstract void showAd(String placeId);

    public boolean isReady() {
        return isReady(1, mPlaceId);
    }

    public void showAd() {
    }

    public void closeAd() {
        mAdStatus = AdsStatus.Ad_Close;
    }

    public void reset() {
    }

    /** A show that waited for its ad ran out of time. */
    public void OnAdShowFailed() {
        mAdStatus = AdsStatus.Ad_Close;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public String getAdUnitId() {
        return mParamAd.Value;
    }

    /** How many ads a preloader keeps for this unit. */
    public int getPreloadCount() {
        return Math.max(1, mParamAd.Requests);
    }

    /** A unit asked before the adapter set it up is set up now. */
    public void onInitLoad() {
        if (!mIsInit) {
            initAd();
        }
    }

    /** Hook for the per-user ad settings of a unit; none here. */
    public void setUserAdEntity() {
    }

    /**
     * Queues the next load. A negative delay loads now; 0 retries after 1 s doubled for each failed
     * load in a row (up to 64 s); a positive delay waits that long. One load is queued at a time.
     */
    public void tryLoadAd(long delayMillis) {
        if (delayMillis < 0) {
            loadAd();
            return;
        }
        if (mLoadPending || mAdBase == null) {
            return;
        }
        if (delayMillis == 0) {
            delayMillis = 1000L << Math.min(mRetryAttempt, 6);
        }
        mLoadPending = true;
        mAdBase.sendMessageDelayed(mMapKey, "Load", mType, delayMillis);
    }

    /** The delayed message of this unit: "Init", "Load" or "CloseTip". */
    public void onMessage(String action) {
        if ("Init".equals(action)) {
            initAd();
        } else if ("Load".equals(action)) {
            mLoadPending = false;
            loadAd();
        } else if ("CloseTip".equals(action)) {
            OnAdShowFailed();
        }
    }

    /** Banners and native banners (types 1, 2, 8, 9, 16, 17) live in the game screen's views. */
    public boolean isViewAd() {
        return mType == 1 || mType == 2 || mType == 8 || mType == 9 || mType == 16 || mType == 17;
    }

    /** The ad is on screen. */
    public boolean checkShowEdStatus() {
        return mAdStatus == AdsStatus.Ad_Show;
    }

    /** A new user is still inside the placement's protection time (seconds since install). */
    public boolean checkNewUser() {
        if (mConfigData == null || mConfigData.ProtectionTime <= 0) {
            return false;
        }
        long installed = AppInfoUtil.getFirstInstallTime();
        return TimeUtil.currentTimeMillis() - installed < mConfigData.ProtectionTime * 1000L;
    }

    /** The placement's cool down (seconds) has passed since the last show. */
    public boolean checkCd() {
        if (mConfigData == null || mConfigData.CdTime <= 0 || mLastShowTime == 0) {
            return true;
        }
        return TimeUtil.currentTimeMillis() - mLastShowTime >= mConfigData.CdTime * 1000L;
    }

    public void updateCd() {
        mLastShowTime = TimeUtil.currentTimeMillis();
    }

    public void onLoad() {
        mIsLoading = true;
        mLoadStartTime = TimeUtil.currentTimeMillis();
    }

    public void onLoadBefore() {
        AdAnalytics.Analytics("ad_sdk_load", mPlaceId, mNetworkName, getAdUnitId(), "", -1, -1);
    }

    public void onAdShow() {
        AdAnalytics.Analytics("ad_show", mPlaceId, mNetworkName, "", "", -1, -1);
    }

    public void onAdShowReady() {
        AdAnalytics.Analytics("ad_show_ready", mPlaceId, mNetworkName, "", "", -1, -1);
    }

    public void onAdClose() {
        AdAnalytics.Analytics("ad_close", mPlaceId, mNetworkName, "", "", -1, -1);
    }

    public void onAdSdkLoaded(String networkName) {
        mIsLoading = false;
        mIsLoaded = true;
        mRetryAttempt = 0;
        AdAnalytics.Analytics("ad_sdk_load_success", mPlaceId, networkName, "", "", -1,
                TimeUtil.currentTimeMillis() - mLoadStartTime);
    }

    public void onAdSdkLoadFailed(String code, String message) {
        mIsLoading = false;
        mIsLoaded = false;
        mRetryAttempt++;
        AdAnalytics.Analytics("ad_sdk_load_fail", mPlaceId, mNetworkName, code, message, -1,
                TimeUtil.currentTimeMillis() - mLoadStartTime);
    }

    public void onAdSdkImpression(String networkName, double revenue) {
        AdAnalytics.Analytics("ad_sdk_impression", mPlaceId, networkName, "", "", revenue, -1);
    }

    public void onSdkImpressionFailed(String networkName, String code, String message) {
        mAdStatus = AdsStatus.Ad_Close;
        AdAnalytics.Analytics("ad_sdk_impression_fail", mPlaceId, networkName, code, message, -1, -1);
    }

    public void onAdSdkClick(String networkName) {
        AdAnalytics.Analytics("ad_sdk_click", mPlaceId, networkName, "", "", -1, -1);
    }

    public void onAdSdkClose(String networkName) {
        onAdSdkClose(networkName, false);
    }

    /** A full-screen ad that closes is used up; a banner's close is only the end of a click. */
    public void onAdSdkClose(String networkName, boolean rewarded) {
        if (!isViewAd()) {
            mAdStatus = AdsStatus.Ad_Close;
            mIsLoaded = false;
        }
        AdAnalytics.Analytics("ad_sdk_close", mPlaceId, networkName, rewarded ? "1" : "0", "", -1, -1);
    }

    public void onAdSdkRevenue(String networkName, double revenue) {
        AdAnalytics.Analytics("ad_sdk_revenue", mPlaceId, networkName, "", "", revenue, -1);
    }

    public void onAdSdkRewarded(String networkName) {
        AdAnalytics.Analytics("ad_sdk_rewarded", mPlaceId, networkName, "", "", -1, -1);
    }
}
