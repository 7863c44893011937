/*
 * Loads and shows an AdMob rewarded interstitial ad, and reports each step of its life to the
 * AdInterface base and to AdMobAdapter2. initAd builds the callbacks once and then asks for a
 * load. requestLoad posts the load to the TaskRunner handler, but only while no ad is held.
 * onAdLoaded stores the ad in rewardedAd and attaches the paid-event and full-screen callbacks.
 * showAd posts the show, and the reward listener sets rewarded so that dismissal can report
 * success or cancel. initCallbacks must run before any load, because loadRewardedAd passes
 * loadCallback to the SDK.
 */
package com.nf.admob.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.nf.ad.base.AdInterface;
import com.nf.model.NFParamAd;

import app.admob.AdMobAdapter2;

import app.log.AdLog;

import constants.AdAction;

import core.TaskRunner;

public class AdRewardInt extends AdInterface {

    /**
     * Holds the loaded ad from onAdLoaded until dismissal, a show failure or a load failure. Null
     * means nothing is ready, and requestLoad does nothing while it is non-null.
     */
    public RewardedInterstitialAd rewardedAd = null;
    /**
     * Set by rewardListener during a showing. Dismissal reads it to choose CALL_SUCCESS over
     * CALL_CANCEL, then resets it.
     */
    public boolean rewarded = false;

    public AdRewardInt(Activity act, NFParamAd paramAd, int type) {
        super(act, paramAd, type);
    }

    @Override
    public void initAd() {
        // mIsInit blocks repeated setup. It is cleared again when mActivity is null, so a later
        // call can retry once an activity exists.
        if (mIsInit)
            return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(mType), " init");
        initCallbacks();
        requestLoad();
    }

    @Override
    public boolean isReady(int type, String placeId) {
        // Both arguments are ignored. The ad counts as ready when one is held and the inherited
        // mIsLoading flag is false.
        return rewardedAd != null && !mIsLoading;
    }

    @Override
    public void loadAd() {
        requestLoad();
    }

    private void loadRewardedAd() {
        // onLoad is told before the SDK request starts, and mParamAd.Value is passed as the ad
        // unit id.
        onLoad();
        RewardedInterstitialAd.load(mActivity, mParamAd.Value,
                new AdRequest.Builder().build(), loadCallback);
    }

    public final void requestLoad() {
        if (rewardedAd != null)
            return;
        // Posting to the handler runs the load later, off the caller's stack.
        TaskRunner.handler().post(this::loadRewardedAd);
    }

    @Override
    public void showAd(String placeId) {
        try {
            // The placement is stored first so that failure, close, impression and revenue reports
            // all carry it.
            mPlaceId = placeId;
            onAdShow();
            if (isReady() && mActivity != null) {
                onAdShowReady();
                // The show is posted rather than run here, so showRewardedAd checks rewardedAd
                // again in case a callback has cleared it in between.
                TaskRunner.handler().post(this::showRewardedAd);
            } else  {
                AdLog.debug("nf_admob", "AdIntReward showAd: The rewarded ad wasn't ready yet.");
                reportCallFailed();
            }
        } catch (Exception e) {
            AdLog.logException("nf_admob", e);
            // An exception while preparing the show is reported as CALL_FAILED, the same as an ad
            // that is not ready.
            reportCallFailed();
        }
    }

    private void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(mActivity, rewardListener);
        } else {
            AdLog.debug("nf_admob", "AdIntReward showAd: The rewarded ad wasn't ready yet.");
            reportCallFailed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses the loaded adapter's ad source name when there is one, and otherwise the mediation
     * adapter class name. Later logs and base callbacks report whichever was chosen.
     */
    public final void updateNetworkName(RewardedInterstitialAd rewardedInterstitialAd) {
        ResponseInfo responseInfo = rewardedInterstitialAd.getResponseInfo();
        AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (adapterResponseInfo != null) {
            mNetworkName = adapterResponseInfo.getAdSourceName();
        } else {
            mNetworkName = responseInfo.getMediationAdapterClassName();
        }
    }

    public RewardedInterstitialAdLoadCallback loadCallback;
    public FullScreenContentCallback fullScreenCallback;
    public OnPaidEventListener paidEventListener;
    /** The ad whose paid event paidEventListener is handling, set by the listener on that ad. */
    private RewardedInterstitialAd paidAd;
    public OnUserEarnedRewardListener rewardListener;

    public final void reportCallFailed() {
        AdMobAdapter2.notifyAdStatus(AdAction.CALL_FAILED, mType,
                mPlaceId, "", true);
    }

    public final void setFullScreenCallback() {
        // Needs rewardedAd to be non-null; onAdLoaded calls this only after assigning it.
        rewardedAd.setFullScreenContentCallback(fullScreenCallback);
    }

    public final void initCallbacks() {
        loadCallback = new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd interstitialAd) {
                // The network name is worked out first so that the log and onAdSdkLoaded report
                // this ad's source and not the previous one.
                updateNetworkName(interstitialAd);
                AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(mType), " onAdLoaded: ", mNetworkName);
                onAdSdkLoaded(mNetworkName);

                rewardedAd = interstitialAd;
                if (paidEventListener != null) {
                    // The wrapper records in paidAd which ad paid, so revenue is still credited to
                    // it after dismissal has set rewardedAd to null.
                    rewardedAd.setOnPaidEventListener(adValue -> {
                        paidAd = interstitialAd;
                        paidEventListener.onPaidEvent(adValue);
                    });
                }
                setFullScreenCallback();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The numeric error code is turned into a string because the base failure callback
                // takes it in that form.
                String code = String.valueOf(loadAdError.getCode());
                AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(mType), " onAdFailedToLoad: ", mNetworkName, "，code :", code,", msg : ", AdLog.formatInt(loadAdError.getCode()));
                rewardedAd = null;
                onAdSdkLoadFailed(code, loadAdError.getMessage());
                tryLoadAd(0);
            }
        };

        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(mType), " onAdClicked");
                onAdSdkClick(mNetworkName);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(mType), " onAdDismissedFullScreenContent: ",
                        mNetworkName, " ad was closed.");

                // If the user reached the reward, rewarded is true and CALL_SUCCESS is sent. If
                // the user closed the ad before that, CALL_CANCEL is sent.
                if (!rewarded) {
                    AdMobAdapter2.notifyAdStatus(AdAction.CALL_CANCEL, mType,
                            mPlaceId, "", true);
                } else {
                    AdMobAdapter2.notifyAdStatus(AdAction.CALL_SUCCESS, mType,
                            mPlaceId, "", true);
                }
                // Resetting the flag makes the next showing start unrewarded. Clearing rewardedAd
                // makes isReady false and lets requestLoad fetch a new ad.
                rewarded = false;
                rewardedAd = null;
                onAdSdkClose(mNetworkName);
                tryLoadAd(0);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                String code = String.valueOf(adError.getCode());

                AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(mType), " onAdFailedToShowFullScreenContent: code :",
                        code, ", msg : ", adError.getMessage());

                onSdkImpressionFailed(mNetworkName, code, adError.getMessage());
                // A failed show drops the ad, so it cannot be shown again, and reports CALL_FAILED
                // to the adapter.
                rewardedAd = null;
                reportCallFailed();
                tryLoadAd(0);
            }

            @Override
            public void onAdImpression() {
                AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(mType), " onAdImpression: ",
                        mNetworkName, " ad displayed successfully.");

                onAdSdkImpression(mNetworkName, 0);

                AdMobAdapter2.notifyAdStatus(AdAction.CALL_AD_IMPRESSION, mType,
                        mPlaceId, "", false);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(mType), " onAdShowedFullScreenContent: ", mNetworkName);
            }
        };

        paidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue value) {
                AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(mType), " onPaidEvent: ", mNetworkName);
                // The ad that paid, even when dismissal has already cleared rewardedAd.
                if (paidAd != null) {
                    AdMobAdapter2.trackRevenue(AdAction.CALL_Revenue, mType, value, paidAd.getAdUnitId(),
                            paidAd.getResponseInfo().getMediationAdapterClassName(),
                            paidAd.getResponseInfo(), mPlaceId);
                }
            }
        };

        rewardListener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(mType), " onUserEarnedReward: Advertisement finished playing, send reward.");
                // Only the flag is set here; the outcome goes to AdMobAdapter2 later, when the ad
                // is dismissed.
                rewarded = true;
                onAdSdkRewarded(mNetworkName);
            }
        };
    }
}
