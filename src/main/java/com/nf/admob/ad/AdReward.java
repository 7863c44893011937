/*
 * Wraps one AdMob rewarded ad unit for the shared ad framework, covering loading, readiness
 * checks, showing and result reporting. initAd builds the callbacks and then either starts the SDK
 * preloader or issues direct loads. Direct loads land in either the single rewardedAd field or the
 * mCacheAd list, depending on the configured Requests count. showAd picks an ad with selectAd and
 * posts showLoadedAd, which binds the callbacks and shows the ad. Close, impression and failure
 * callbacks report status and may call reset, which drops the shown ad and requests a replacement.
 */
package com.nf.admob.ad;

import constants.AdAction;

import android.app.Activity;

import core.TaskRunner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAdPreloader;
import com.nf.ad.AdsStatus;
import com.nf.ad.base.AdInterface;
import com.nf.model.NFParamAd;
import com.nf.util.debug.NFDebug;

import java.util.ArrayList;

import app.admob.AdMobAdapter2;

public class AdReward extends AdInterface {
    public RewardedAd rewardedAd = null;

    /**
     * Set by RewardListener during a show, read when the ad is dismissed to choose success or
     * cancel, then cleared for the next show.
     */
    public boolean rewardEarned = false;

    public FullScreenContentCallback fullScreenCallback;
    public OnPaidEventListener paidEventListener;
    /** The ad whose paid event paidEventListener is handling, set by the listener on that ad. */
    private RewardedAd paidAd;
    public RewardedAdLoadCallback loadCallback;

    public AdReward(Activity activity, NFParamAd unitConfig, int type) {
        super(activity, unitConfig, type);
        // The cache list exists only when more than one request is configured; a null mCacheAd is
        // how the rest of the class tells single-ad mode apart. When Requests is below 1, no cache
        // exists and requestLoadIfNeeded never loads.
        if (unitConfig.Requests > 1) {
            this.mCacheAd = new ArrayList<>();
        }
    }

    @Override
    public void initAd() {
        if (this.mIsInit) return;
        // The flag is set before the activity check and reverted on failure, so a later call can
        // retry once an activity is present.
        this.mIsInit = true;
        if (this.mActivity == null) {
            this.mIsInit = false;
            return;
        }
        setUserAdEntity();

        NFDebug.LogD("nf_admob", NFDebug.LogAdType(this.mType), " start init.");
        // Callbacks are created before any load so that bindCallbacks has listeners to attach. The
        // load callback is only built on the non-preload path, so loadAdRequest relies on
        // createLoadCallback having run first.
        this.createCallbacks();

        if (AdMobAdapter2.getInstance().isPreloadEnabled(this)) {
            this.startPreload();
        } else {
            this.createLoadCallback();
            this.requestLoadIfNeeded();
        }
    }

    @Override
    public boolean isReady(int type, String placeId) {
        onInitLoad();
        if (AdMobAdapter2.getInstance().isPreloadEnabled(this)) {
            return RewardedAdPreloader.isAdAvailable(this.getAdUnitId());
        }
        // Example: with Requests=3 and an empty cache, this returns false even if rewardedAd still
        // holds an ad, because the last line requires mCacheAd to be null.
        if (this.mCacheAd != null && !this.mCacheAd.isEmpty()) {
            return true;
        }
        return (this.mCacheAd == null) && (this.rewardedAd != null);
    }

    @Override
    public void loadAd() {
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(this.mType), " loadAd()=>Start");
        this.requestLoadIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void reset() {
        if (this.mCacheAd != null)
        {
            // In cache mode the shown ad is taken out of the list here, since selectAd only reads
            // element 0 without removing it.
            this.mCacheAd.remove(this.rewardedAd);
        }
        this.rewardedAd = null;
        // In preload mode no load is issued here; the preloader refills its own buffer.
        this.mIsLoading = true;
        if (!AdMobAdapter2.getInstance().isPreloadEnabled(this))
        {
            this.loadAd();
        }
    }
    @Override
    public void OnAdShowFailed() {
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(this.mType), " OnAdShowFailed()=> failed.");
        // Failure is reported here only while the show is still pending in Ad_Ready. Once the
        // status is Ad_Show, onAdFailedToShowFullScreenContent reports the failure instead.
        if (this.mAdStatus == AdsStatus.Ad_Ready) {
            this.reportFailedShow();
        }
        super.OnAdShowFailed();
    }

    public final void loadAdRequest() {
        // The base hooks run before the SDK request, and the result arrives later through
        // loadCallback.
        this.onLoad();
        this.onLoadBefore();
        AdRequest request = new AdRequest.Builder().build();
        RewardedAd.load(this.mActivity, this.getAdUnitId(), request, this.loadCallback);
    }
    public final void requestLoadIfNeeded() {
        // Each call issues at most one request. Example: with Requests=3 and two cached ads, one
        // more load starts; with three cached ads, nothing happens.
        if (this.mParamAd.Requests == 1) {
            this.loadAdRequest();
        } else if (this.mCacheAd != null && this.mCacheAd.size() < this.mParamAd.Requests) {
            this.loadAdRequest();
        }
    }
    public final void createLoadCallback() {
        this.loadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String errorCode = String.valueOf(loadAdError.getCode());
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(AdReward.this.mType),
                        " onAdFailedToLoad: code :", errorCode, ", msg : ", loadAdError.getMessage());
                AdReward.this.onAdSdkLoadFailed(errorCode, loadAdError.getMessage());
                // A failed load is handed to tryLoadAd with argument 0, so this path does not wait
                // for reset to start another load attempt.
                AdReward.this.tryLoadAd(0L);
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                AdReward.this.readResponseNetworkName(ad);
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(AdReward.this.mType), " onAdLoaded: ",
                        AdReward.this.mNetworkName);
                AdReward.this.onAdSdkLoaded(AdReward.this.mNetworkName);
                // A loaded ad goes into the single slot or is appended to the cache, matching the
                // rules isReady and selectAd use.
                if (AdReward.this.mParamAd.Requests == 1) {
                    AdReward.this.rewardedAd = ad;
                } else if (AdReward.this.mCacheAd != null) {
                    AdReward.this.mCacheAd.add(ad);
                }
                // With AutoInit 2, showAd leaves the status at Ad_Ready when no ad was ready, so
                // the first successful load replays that pending show for the stored placement.
                if (AdReward.this.AutoInit == 2 && AdReward.this.mAdStatus == AdsStatus.Ad_Ready) {
                    AdReward.this.showAd(AdReward.this.mPlaceId);
                }
            }
        };
    }
    public final void createCallbacks() {
        this.fullScreenCallback = new FullScreenContentCallback() {

            @Override
            public void onAdClicked() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(AdReward.this.mType), " onAdClicked: ",
                        AdReward.this.mNetworkName);
                AdReward.this.onAdSdkClick(AdReward.this.mNetworkName);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(AdReward.this.mType),
                        " onAdDismissedFullScreenContent: ", AdReward.this.mNetworkName, " ad was closed.");
                // The close status depends only on whether onUserEarnedReward fired during this
                // show.
                if (!AdReward.this.rewardEarned) {
                    AdMobAdapter2.notifyAdStatus(AdAction.CALL_CANCEL, AdReward.this.mType, AdReward.this.mPlaceId, "", true);
                } else {
                    AdMobAdapter2.notifyAdStatus(AdAction.CALL_SUCCESS, AdReward.this.mType, AdReward.this.mPlaceId, "", true);
                }
                AdReward.this.onAdSdkClose(AdReward.this.mNetworkName, AdReward.this.rewardEarned);
                AdReward.this.rewardEarned = false;
                // mLoadingTiming 0 reloads after the ad is closed; value 1 reloads at impression
                // instead, in onAdImpression.
                if (AdReward.this.mLoadingTiming == 0) {
                    AdReward.this.reset();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                String errorCode = String.valueOf(adError.getCode());
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(AdReward.this.mType),
                        " onAdFailedToShowFullScreenContent: ", AdReward.this.mNetworkName,
                        " ，code :", errorCode, ", msg : ", adError.getMessage());
                AdReward.this.onSdkImpressionFailed(AdReward.this.mNetworkName, errorCode, adError.getMessage());
                AdReward.this.reportFailedShow();
                // Unlike the dismiss and impression paths, a failed show always resets and
                // reloads, whatever mLoadingTiming is.
                AdReward.this.reset();
            }

            @Override
            public void onAdImpression() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(AdReward.this.mType), " onAdImpression: ",
                        AdReward.this.mNetworkName, " ad displayed successfully.");
                AdReward.this.onAdSdkImpression(AdReward.this.mNetworkName, 0.0);
                AdMobAdapter2.notifyAdStatus(AdAction.CALL_AD_IMPRESSION, AdReward.this.mType, AdReward.this.mPlaceId, "", false);
                if (AdReward.this.mLoadingTiming == 1) {
                    AdReward.this.reset();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(AdReward.this.mType),
                        " onAdShowedFullScreenContent: ", AdReward.this.mNetworkName, " ad displayed successfully.");
            }
        };
        this.paidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(AdReward.this.mType), " onPaidEvent: ",
                        AdReward.this.mNetworkName);
                RewardedAd ad = AdReward.this.paidAd;
                if (ad != null) {
                    // The SDK reports value in micros, so 2500 micros becomes 0.0025 in the ad's
                    // currency.
                    double revenue = adValue.getValueMicros() / 1000000.0;
                    AdReward.this.onAdSdkRevenue(AdReward.this.mNetworkName, revenue);
                    AdMobAdapter2.trackRevenue(AdAction.CALL_Revenue, AdReward.this.mType, adValue,
                            ad.getAdUnitId(), AdReward.this.mNetworkName,
                            ad.getResponseInfo(), AdReward.this.mPlaceId);
                }
            }
        };
    }
    public final void startPreload() {
        // These preload callbacks only log; availability is queried through isAdAvailable and ads
        // are taken with pollAd.
        PreloadCallbackV2 preloadCallback = new PreloadCallbackV2() {
            @Override
            public void onAdFailedToPreload(String preloadId, AdError error) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(AdReward.this.mType), " onAdFailedToPreload: preloadId：",
                        preloadId, ", adError:", error.getMessage());
            }
            @Override
            public void onAdPreloaded(String preloadId, ResponseInfo responseInfo) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(AdReward.this.mType), " onAdPreloaded: preloadId ：",
                        preloadId, ", responseInfo:", NFDebug.LogStr(responseInfo));
            }
            @Override
            public void onAdsExhausted(String preloadId) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(AdReward.this.mType),
                        " onAdsExhausted: preloadId ：", preloadId);
            }
        };
        // The buffer size from getPreloadCount sets how many ads the preloader tries to keep ready
        // for this unit id.
        PreloadConfiguration preloadConfig = (new PreloadConfiguration.Builder(this.getAdUnitId())).
                setBufferSize(this.getPreloadCount()).build();
        RewardedAdPreloader.start(this.getAdUnitId(), preloadConfig, preloadCallback);
    }

    /**
     * Listeners belong to each RewardedAd object, so they must be attached to whichever ad
     * selectAd returned, just before it is shown.
     */
    public final void bindCallbacks() {
        if (this.rewardedAd == null) return;
        if (this.fullScreenCallback != null) {
            this.rewardedAd.setFullScreenContentCallback(this.fullScreenCallback);
        }
        if (this.paidEventListener != null) {
            final RewardedAd ad = this.rewardedAd;
            this.rewardedAd.setOnPaidEventListener(adValue -> {
                this.paidAd = ad;
                this.paidEventListener.onPaidEvent(adValue);
            });
        }
    }
    public final void readResponseNetworkName(RewardedAd ad) {
        // The name of the ad source that filled the request is preferred; the mediation adapter
        // class name is the fallback when no loaded adapter info exists.
        ResponseInfo info = ad.getResponseInfo();
        AdapterResponseInfo adapterInfo = info.getLoadedAdapterResponseInfo();
        if (adapterInfo != null) {
            this.mNetworkName = adapterInfo.getAdSourceName();
        } else {
            this.mNetworkName = info.getMediationAdapterClassName();
        }
    }
    public final void reportFailedShow() {
        AdMobAdapter2.notifyAdStatus(AdAction.CALL_FAILED, this.mType, this.mPlaceId, "", true);
    }
    public final RewardedAd selectAd() {
        if (AdMobAdapter2.getInstance().isPreloadEnabled(this)) {
            // pollAd takes the ad out of the preloader's buffer, so each call consumes one
            // preloaded ad.
            RewardedAd preloadAd = RewardedAdPreloader.pollAd(this.getAdUnitId());
            this.readResponseNetworkName(preloadAd);
            return preloadAd;
        }
        if (this.mParamAd.Requests == 1) {
            return this.rewardedAd;
        } else if (this.mCacheAd != null && this.mCacheAd.size() > 0) {
            // Returns the oldest cached ad but leaves it in the list; reset removes it after the
            // show ends.
            return (RewardedAd) this.mCacheAd.get(0);
        }
        return null;
    }

    private void showLoadedAd() {
        this.bindCallbacks();
        if (this.rewardedAd != null) {
            // A fresh RewardListener is attached for each show so the reward flag is tied to this
            // presentation.
            this.rewardedAd.show(this.mActivity, new RewardListener());
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(this.mType),
                    " showAd: The rewarded ad wasn't ready yet.");
            this.reportFailedShow();
        }
    }

    @Override
    public void showAd(String placeId) {
        try {
            // In auto-show mode from an idle or closed state, a missing init is scheduled right
            // away. If no ad is ready, a CloseTip message is queued 15000 ms later to end the
            // wait.
            if ((this.mAdStatus == AdsStatus.Ad_None || this.mAdStatus == AdsStatus.Ad_Close) && this.AutoInit == 2) {
                if (!this.mIsInit) {
                    AdMobAdapter2.getInstance().sendMessageDelayed(this.mMapKey, "Init", this.mType, 0L);
                }
                if (!this.isReady()) {
                    AdMobAdapter2.getInstance().sendMessageDelayed(this.mMapKey, "CloseTip", this.mType, 15000L);
                }
            }
            // The status is set to Ad_Ready before the readiness check so a later onAdLoaded can
            // see the request still pending.
            this.mAdStatus = AdsStatus.Ad_Ready;
            this.mPlaceId = placeId;
            this.onAdShow();

            // With AutoInit 2 nothing is reported here; the show waits for onAdLoaded or the
            // CloseTip message. In other modes, a missing ad or activity fails at once.
            if (!this.isReady() || this.mActivity == null) {
                if (this.AutoInit != 2) {
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(this.mType), " showAd: The rewarded ad wasn't ready yet.");
                    this.reportFailedShow();
                }
            } else {
                if (this.AutoInit == 2) {
                    // An ad is available, so the pending CloseTip timeout is cancelled.
                    AdMobAdapter2.getInstance().removeMessages("CloseTip", this.mType);
                }
                this.onAdShowReady();
                this.rewardedAd = this.selectAd();
                this.mAdStatus = AdsStatus.Ad_Show;
                // The ad is chosen and the status becomes Ad_Show synchronously, but the SDK show
                // itself runs later through TaskRunner's handler.
                TaskRunner.handler().post(this::showLoadedAd);
            }
        } catch (Exception e) {
            // Any exception during the show request is logged and reported as a failed show.
            NFDebug.LogE("nf_admob", e);
            this.reportFailedShow();
            e.printStackTrace();
        }
    }

    // Marks the reward as earned so the close callback reports success.
    private class RewardListener implements OnUserEarnedRewardListener {
        @Override
        public void onUserEarnedReward(RewardItem reward) {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(AdReward.this.mType), " Invoke onUserEarnedReward， get the reward.",
                    AdReward.this.mNetworkName);
            AdReward.this.onAdSdkRewarded(AdReward.this.mNetworkName);
            AdReward.this.rewardEarned = true;
        }
    }
}
