/*
 * Wraps a TradPlus rewarded video ad (TPReward) behind the AdInterface contract. initAd builds the
 * ad once and attaches two listeners, loadAd requests it, showAd checks readiness and shows it on
 * the UI thread, and onDestroy releases it. The per-layer listener adds to a cache count keyed by
 * ad source; video errors and closes remove from it, and the count-based isReady reads it. The
 * rewarded flag is set by the reward callback and read, then cleared, by the close callback, which
 * reports success or cancel from it. Until initAd has run, rewardAd is null, so loadAd and showAd
 * do nothing useful.
 */
package com.nf.tradplus;

import android.app.Activity;

import com.nf.ad.AdInterface;
import com.nf.constant.CallBackStatus;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import sdk.common.ad.AdCallbackManager;
import sdk.common.ad.AdConfigManager;
import sdk.common.event.EventReporter;
import sdk.common.state.AdStateManager;
import sdk.common.util.LogUtil;
import sdk.common.util.ResUtil;
import sdk.common.util.StringUtil;
import sdk.common.util.ToastUtil;

/**
 * @description: 激励视频
 */
public class AdRewardInt extends AdInterface {

    /**
     * Carries whether the current showing earned a reward from onAdReward to onAdClosed, which
     * reads it and then resets it.
     */
    public boolean rewarded = false;

    public AdRewardInt(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
        // The ad stays unset until initAd creates it; loadAd, isReady and onDestroy check it for
        // null before use.
        rewardAd = null;
    }

    /**
     * Created in initAd, then destroyed and nulled in onDestroy.
     */
    public TPReward rewardAd;

    @Override
    public void initAd() {
        // mIsInit is set before any work, so a second call cannot build another TPReward and
        // listener pair.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        // Without an activity nothing can be built, so the flag is reset and a later call can try
        // again.
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        try {
            // If construction throws, the exception is only printed: rewardAd stays null and
            // mIsInit stays true, so later initAd calls return early and the unit never loads.
            rewardAd = new TPReward(mActivity, mParamAd.Value);
            rewardAd.setAdListener(new RewardAdListener() {

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    LogUtil.logNotice("nf_tp_lib", LogUtil.adTypeName(mType),  " onAdClicked: 广告", tpAdInfo.adSourceName, "被点击");
                    EventReporter.report("nf_tp_lib", "ad_sdk_clicked", mPlaceId, "", "");
                    AdCallbackManager.logAdEvent("video_tap", tpAdInfo);
                }

                @Override
                public void onAdVideoStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                    // A failed playback removes this source's cached layer and clears the showing
                    // flag set by showAd. It reports CALL_FAILED twice: once here with false as
                    // the last argument, and once through notifyShowFailed with true.
                    OnAdImpressionFailed();
                    try {
                        removeCacheCount(tpAdInfo.adSourceId);
                        AdCallbackManager.onAdStatus(CallBackStatus.CALL_FAILED, mType, mPlaceId, null, false);
                        notifyShowFailed();
                        AdStateManager.getShowState().setShowing(false);
                        LogUtil.logError("nf_tp_lib", LogUtil.adTypeName(mType) ," onAdVideoError: ", LogUtil.intToString(tpAdError.getErrorCode()), ",ErrorMsg", tpAdError.getErrorMsg(), ";mLoadedCount=", LogUtil.intToString(getCacheCount()));
                        EventReporter.report("nf_tp_lib", "ad_sdk_imp_fail", mPlaceId, "", AdConfigManager.getInstance().errorCodeString(tpAdError.getErrorCode()));

                    } catch (Error error) {
                        LogUtil.logException("nf_tp_lib", LogUtil.adTypeName(mType) + " onAdVideoError" + error.getMessage());
                    }
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    // Dropping the count for the shown source keeps the count-based isReady from
                    // counting a layer already used.
                    removeCacheCount(tpAdInfo.adSourceId);
                    LogUtil.logWarn("nf_tp_lib", LogUtil.adTypeName(mType), " onAdClosed: 广告", tpAdInfo.adSourceName, "被关闭；mLoadedCount=", LogUtil.intToString(getCacheCount()));
                    if (AdCallbackManager.getListener() != null) {
                        // 1 when the reward was earned, 4 when the video ended without it
                        AdCallbackManager.onAdStatus(rewarded ? CallBackStatus.CALL_SUCCESS : CallBackStatus.CALL_CANCEL, mType, mPlaceId, tpAdInfo, true);
                    }
                    EventReporter.report("nf_tp_lib", "ad_sdk_close", mPlaceId, "", "");
                    // Reset only after the status is sent, so the next showing starts unrewarded.
                    rewarded = false;
                    AdCallbackManager.logAdEvent("video_show", tpAdInfo);
                    AdStateManager.getRevenueState().onRewardClosed();
                    AdStateManager.getShowState().setShowing(false);
                    // Called last, after the revenue and show state are updated.
                    OnSDKClose();
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    OnAdImpression();
                    // ecpm arrives as a decimal string. For example, "12.5" adds 12.5 to the
                    // running revenue. A null or empty ecpm adds nothing.
                    if (!StringUtil.isEmpty(tpAdInfo.ecpm)) {
                        AdStateManager.getRevenueState().addRevenue(Double.parseDouble(tpAdInfo.ecpm));
                    }
                    LogUtil.logNotice("nf_tp_lib", LogUtil.adTypeName(mType), " onAdImpression: 广告",tpAdInfo.adSourceName, "展示");
                    EventReporter.report("nf_tp_lib", "ad_sdk_impression", mPlaceId, "", "");
                    AdCallbackManager.onAdStatus(CallBackStatus.CALL_AD_IMPRESSION, mType, mPlaceId, tpAdInfo, false);
                }

                @Override
                public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                    LogUtil.logInfo("nf_tp_lib", LogUtil.adTypeName(mType), " onAdVideoEnd: 广告", tpAdInfo.adSourceName);
                    EventReporter.report("nf_tp_lib", "ad_sdk_video_end", mPlaceId, "", "");
                }

                @Override
                public void onAdReward(TPAdInfo tpAdInfo) {
                    LogUtil.logWarn("nf_tp_lib", LogUtil.adTypeName(mType), " onAdReward: 奖励项目：", tpAdInfo.rewardName, " ， 奖励数量：", LogUtil.intToString(tpAdInfo.rewardNumber));
                    // Only records the reward. The caller learns of it when the ad closes.
                    rewarded = true;
                    EventReporter.report("nf_tp_lib", "ad_sdk_reward", mPlaceId, "", "");
                }

                @Override
                public void onAdFailed(TPAdError tpAdError) {
                    LogUtil.logDebug("nf_tp_lib", LogUtil.adTypeName(mType), " onAdFailed: ");
                    // Load failures are reported with "fail" in the place-id slot rather than
                    // mPlaceId.
                    EventReporter.report("nf_tp_lib", "ad_sdk_load_fail", "fail", "", AdConfigManager.getInstance().errorCodeString(tpAdError.getErrorCode()));
                }

                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    LogUtil.logDebug("nf_tp_lib", LogUtil.adTypeName(mType), " onAdLoaded: 广告加载成功");
                    EventReporter.report("nf_tp_lib", "ad_sdk_load_success", "success", "", "");
                }
            });
            rewardAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError error) {

                }

                @Override
                public void onAdStartLoad(String s) {

                }

                @Override
                public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                    // Each loaded layer adds to the count under its source id. onAdClosed and
                    // onAdVideoError remove by the same id, and a count above zero makes isReady
                    // true for any type other than 1.
                    addCacheCount(tpAdInfo.adSourceId);
                    LogUtil.logDebug("nf_tp_lib", LogUtil.adTypeName(mType), " oneLayerLoaded:  广告" + tpAdInfo.adSourceName + " 加载成功 mLoadedCount=" + getCacheCount());
                }

                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    LogUtil.logError("nf_tp_lib", LogUtil.adTypeName(mType), " oneLayerLoadFailed:  广告", tpAdInfo.adSourceName, " 加载失败，code : ", LogUtil.intToString(tpAdError.getErrorCode()), " , Msg : ", tpAdError.getErrorMsg());
                }

                @Override
                public void onAdAllLoaded(boolean b) {
                    LogUtil.logInfo("nf_tp_lib", LogUtil.adTypeName(mType), " onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：", LogUtil.boolToString(b));
                }

                @Override
                public void onAdIsLoading(String s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd() {
        // Does nothing before initAd has created the ad.
        if (rewardAd != null) {
            rewardAd.loadAd();
        }
    }

    @Override
    public boolean isReady(int adtype, String placeId) {
        // type 1 asks the SDK directly, otherwise the loaded-layer cache count decides
        if (adtype == 1) {
            if (rewardAd != null) {
                return rewardAd.isReady();
            }
            return false;
        } else {
            // Only the cache-count path reports an ad_check event.
            EventReporter.report("nf_tp_lib", "ad_check", mPlaceId, "", "");
            return getCacheCount() > 0;
        }
    }

    @Override
    public void showAd(String placeId) {
        try {
            // An empty place id is recorded as the string "null", so every report carries a value.
            mPlaceId = placeId;
            if (StringUtil.isEmpty(placeId)) {
                mPlaceId = "null";
            }
            EventReporter.report("nf_tp_lib", "ad_request", mPlaceId, "", "");
            // The scene is looked up with the raw placeId, not mPlaceId. When one exists, the SDK
            // is told the scenario was entered before readiness is checked, and the same id is
            // later passed to showAd.
            String sid = AdConfigManager.getInstance().GetPlaceScene(placeId);
            if (rewardAd != null && !StringUtil.isEmpty(sid)) {
                rewardAd.entryAdScenario(sid);
            }
            // Readiness here asks the SDK (type 1), not the cache count. The showing flag and
            // events are set before the show is handed to the UI thread.
            if (isReady(1, mPlaceId)) {
                AdStateManager.getShowState().setShowing(true);
                EventReporter.report("nf_tp_lib", "ad_show", mPlaceId, "", "");
                OnAdShowing();
                mActivity.runOnUiThread(() -> showRewardAd(sid));
            } else {
                notifyShowFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyShowFailed();
        }
    }

    /**
     * Reached only after isReady(1, …) returned true, and that requires a non-null rewardAd.
     */
    private void showRewardAd(String sceneId) {
        rewardAd.showAd(mActivity, sceneId);
    }

    /**
     * Reports CALL_FAILED with true as the last argument. In debug builds it also shows a toast.
     */
    public final void notifyShowFailed() {
        AdCallbackManager.onAdStatus(CallBackStatus.CALL_FAILED, mType, mPlaceId, null, true);
        if (LogUtil.isDebug()){
            ToastUtil.show(mActivity, ResUtil.getString(R.string.lib_tp_ad_failed));
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // mIsInit is not reset, so initAd will not rebuild the ad. Afterwards loadAd does nothing
        // and isReady(1, …) returns false.
        if (rewardAd != null) {
            rewardAd.onDestroy();
            rewardAd = null;
        }
    }
}
