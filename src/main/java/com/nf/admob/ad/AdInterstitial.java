/*
 * Loads, caches and shows AdMob interstitial ads for one ad type and reports their load, show,
 * click, close and revenue events to the base class and AdMobAdapter2. When Requests is 1 a single
 * ad is kept in interstitialAd; above 1, loaded ads queue in mCacheAd up to Requests entries, and
 * interstitialAd is filled from the queue head only when showing. createCallbacks must run before
 * any load, because requestAd passes loadCallback to the SDK. After a show ends by dismissal or
 * failure, reset drops the shown ad and asks for another load.
 */
package com.nf.admob.ad;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nf.ad.AdsStatus;
import com.nf.ad.base.AdInterface;
import com.nf.model.NFParamAd;

import java.util.ArrayList;

import app.admob.AdMobAdapter2;

import app.log.AdLog;

import constants.AdAction;

import core.TaskRunner;

/**
 * Interstitial Ad.
 */
public class AdInterstitial extends AdInterface {
    private static final String TAG = "nf_admob";

    /**
     * The single loaded ad when Requests is 1; in cache mode it holds only the ad currently being
     * shown.
     */
    public InterstitialAd interstitialAd = null;

    public InterstitialAdLoadCallback loadCallback;
    public OnPaidEventListener paidEventListener;
    public FullScreenContentCallback fullScreenCallback;
    /** The ad whose paid event paidEventListener is handling, set by the listener on that ad. */
    private InterstitialAd paidAd;

    /**
     * The cache list exists only when Requests is above 1, so a null mCacheAd marks single-ad mode
     * or a destroyed instance.
     */
    public AdInterstitial(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
        if(paramAd.Requests > 1){
            mCacheAd = new ArrayList<>();
        }
    }

    private void showInterstitial() {
        if(null != interstitialAd){
            interstitialAd.show(mActivity);
        }
    }

    /**
     * Single mode always requests, even over a loaded ad; cache mode requests only while the queue
     * has room, e.g. Requests 3 with 2 cached requests once more, with 3 cached does nothing.
     */
    public final void loadIfNeeded() {
        if(mParamAd.Requests == 1){
            requestAd();
        }else{
            if(null != mCacheAd && mCacheAd.size() < mParamAd.Requests){
                requestAd();
            }
        }
    }

    public final void requestAd() {
        onLoad();
        onLoadBefore();
        AdRequest adRequest;

        // When the helper exists, its key-value bundle for this ad type is attached as AdMob
        // network extras; otherwise a plain request is sent.
        if(AdMobAdapter2.getInstance().getPamHelper() != null){
            Bundle bd = AdMobAdapter2.getInstance().getPamHelper().getKeyValues(mType);
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bd)
                    .build();
        }
        else adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mActivity, mParamAd.Value, adRequest, loadCallback);
    }

    public final void createCallbacks() {
        loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Runs first so the log and onAdSdkLoaded below carry this ad's source name.
                updateNetworkName(ad);
                AdLog.logStatus(TAG, AdLog.getAdTypeName(mType), " onAdLoaded: ", mNetworkName, " ad loaded successfully");
                onAdSdkLoaded(mNetworkName);
                if(mParamAd.Requests == 1){
                    // A new load replaces any ad still held in single mode.
                    interstitialAd = ad;
                }else{
                    if(null != mCacheAd){
                        mCacheAd.add(ad);
                        // Queues the ad and asks for a further load, which keeps the cache filling
                        // toward Requests.
                        tryLoadAd(0);
                    }
                }
                // Each ad gets its own wrapper that records which ad paid before handing the value
                // to the shared listener.
                ad.setOnPaidEventListener(adValue -> {
                    paidAd = ad;
                    paidEventListener.onPaidEvent(adValue);
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String code = String.valueOf(loadAdError.getCode());
                AdLog.logFailure(TAG, AdLog.getAdTypeName(mType), " onAdFailedToLoad: ad loading failed, code :", code, ", msg : ", loadAdError.getMessage());
                onAdSdkLoadFailed(code, loadAdError.getMessage());
                // A failed load also triggers a retry through tryLoadAd.
                tryLoadAd(0);
            }
        };

        paidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                AdLog.logEvent(TAG, AdLog.getAdTypeName(mType), " onPaidEvent: ", mNetworkName);
                // The ad that paid, even when reset or onDestroy has already dropped it.
                InterstitialAd ad = paidAd;
                if(null != ad){
                    // The SDK reports micros, so 1,500,000 becomes 1.5 in the ad's currency.
                    double revenue = adValue.getValueMicros() / 1e6;

                    TaskRunner.getRevenueTracker().track(revenue);

                    onAdSdkRevenue(mNetworkName, revenue);

                    AdMobAdapter2.trackRevenue(AdAction.CALL_Revenue, mType, adValue, ad.getAdUnitId(), mNetworkName,
                        ad.getResponseInfo(),  mPlaceId);
                }
            }
        };

        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                /*Called when a click is recorded for an ad.*/
                AdLog.logEvent(TAG, AdLog.getAdTypeName(mType), " onAdClicked: ", mNetworkName);
                onAdSdkClick(mNetworkName);
            }
            @Override
            public void onAdDismissedFullScreenContent() {
                /*Called when ad is dismissed.
                 * Set the ad reference to null so you don't show the ad a second time.*/
                AdLog.logStatus(TAG, AdLog.getAdTypeName(mType), " onAdDismissedFullScreenContent: ", mNetworkName, " ad was closed.");
                onAdSdkClose(mNetworkName);
                AdMobAdapter2.notifyAdStatus(AdAction.CALL_CLOSE, mType, mPlaceId, "", true);
                // Clears the shown ad and starts a reload only after the close has been reported.
                reset();
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                /*Called when ad fails to show.
                 * Set the ad reference to null so you don't show the ad.*/
                String code = String.valueOf(adError.getCode());
                AdLog.logError(TAG, AdLog.getAdTypeName(mType), " onAdFailedToShowFullScreenContent: ", mNetworkName, " ad display failed, code :", code, ", msg : ", adError.getMessage());
                reportFailed();
                onSdkImpressionFailed(mNetworkName, code, adError.getMessage());
                // A failed show is handled like a close: the ad is discarded and a new load is
                // tried.
                reset();
            }

            @Override
            public void onAdShowedFullScreenContent() {}
            @Override
            public void onAdImpression() {
                /*Called when an impression is recorded for an ad.*/
                AdLog.logStatus(TAG, AdLog.getAdTypeName(mType), " onAdImpression: ", mNetworkName, " ad displayed successfully.");
                // Impressions are reported with a revenue of 0; the real amount arrives through
                // onPaidEvent.
                onAdSdkImpression(mNetworkName, 0);
                AdMobAdapter2.logAdStatus(AdAction.CALL_AD_IMPRESSION, mType, mPlaceId, "");
            }
        };
    }

    public final void applyFullScreenCallback() {
        // The callback attaches only to interstitialAd, so showAd must fill it from getReadyAd
        // first.
        if(null == interstitialAd) return;

        interstitialAd.setFullScreenContentCallback(fullScreenCallback);
    }

    public final void updateNetworkName(InterstitialAd ad) {
        ResponseInfo responseInfo = ad.getResponseInfo();

        // Prefers the name of the adapter that actually served the ad and falls back to the
        // mediation adapter class name.
        AdapterResponseInfo loadedAdapterResponse = responseInfo.getLoadedAdapterResponseInfo();
        if(null != loadedAdapterResponse)
            mNetworkName = loadedAdapterResponse.getAdSourceName();
        else mNetworkName =  responseInfo.getMediationAdapterClassName();
    }

    public final void reportFailed(){
        AdMobAdapter2.notifyAdStatus(AdAction.CALL_FAILED, mType, mPlaceId, "", true);
    }

    public final InterstitialAd getReadyAd(){
        if(mParamAd.Requests == 1)
            return interstitialAd;
        if(mCacheAd.isEmpty())
            return  null;
        // Returns the oldest cached ad without removing it; reset removes it once its show has
        // ended.
        return (InterstitialAd) mCacheAd.get(0);
    }


    @Override
    public void initAd() {
        // Guards against repeated init; the flag is rolled back when there is no activity so a
        // later call can retry.
        if(mIsInit){
            return;
        }
        mIsInit = true;

        if (mActivity == null){
            mIsInit = false;
            return;
        }
        AdLog.log(TAG, AdLog.getAdTypeName(mType), " init");
        createCallbacks();
        loadAd();
        // Cache mode starts two loads at once, and each success requests more while room remains.
        if(mParamAd.Requests > 1){
            loadAd();
        }
    }

    @Override
    public boolean isReady(int type, String placeId) {
        if(checkShowEdStatus())
            return  false;
        if(checkNewUser())
            return  false;

        boolean checkCd = checkCd();

        if(mParamAd.Requests == 1){
            if(null != interstitialAd && checkCd)
                return  true;
        }
        // In single mode with no ad this check also fails because mCacheAd is null, so false is
        // returned.
        if(null != mCacheAd && !mCacheAd.isEmpty() && checkCd)
            return  true;
        return  false;
    }

    @Override
    public void loadAd() {
        AdLog.log(TAG, AdLog.getAdTypeName(mType), " start loadAd!");
        loadIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interstitialAd = null;
        if(null != mCacheAd){
            mCacheAd.clear();
            mCacheAd = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void reset() {
        // Cooldown is updated before the slot is cleared and a reload is requested.
        updateCd();
        if(null != mCacheAd){
            // Removes the ad that was just shown from the queue so getReadyAd moves on to the next
            // one.
            mCacheAd.remove(interstitialAd);
        }
        interstitialAd = null;
        tryLoadAd(0);
    }

    @Override
    public void showAd(String placeId) {
        // While another show is in progress the request is answered with a not-shown status and
        // mPlaceId is left unchanged.
        if(checkShowEdStatus()){
            AdMobAdapter2.notifyAdStatus(AdAction.CALL_AD_SHOWED, mType, mPlaceId, "", false);
            return;
        }

        // Set before the ready check so every callback for this show reports the new placement.
        mPlaceId = placeId;
        onAdShow();

        if(isReady(1, mPlaceId)) {
            onAdShowReady();
            mAdStatus = AdsStatus.Ad_Show;
            interstitialAd = getReadyAd();
            applyFullScreenCallback();
            // Posted through TaskRunner's handler, so the SDK show call runs after status, ad and
            // callback are in place.
            TaskRunner.handler().post(this::showInterstitial);
        }else{
            AdLog.log(TAG, AdLog.getAdTypeName(mType), " showAd: The interstitial ad wasn't ready yet.");
            reportFailed();
        }
    }
}
