/*
 * Wraps the TradPlus rewarded-video SDK: initAd creates the TPReward for the configured unit id
 * and attaches two listeners, and loadAd triggers loading. The layer listener adds a cached count
 * for each loaded source, and the close and video-error callbacks remove it. isReady uses that
 * count for every type except 1. showAd marks full screen as showing, then shows the ad on the UI
 * thread. The reward callback sets rewarded, and onAdClosed turns that flag into a success or
 * cancel callback, resets it and clears the full-screen state. initAd starts no load itself;
 * loading begins only when loadAd is called.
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

import sdk.core.ad.AdConfig;
import sdk.core.ad.AdEventDispatcher;
import sdk.core.analytics.EventLogger;
import sdk.core.stats.AdStats;
import sdk.core.util.LogUtil;
import sdk.core.util.ResUtil;
import sdk.core.util.StringUtil;
import sdk.core.util.ToastUtil;

public class AdReward extends AdInterface {
    /**
     * Null until initAd succeeds and again after onDestroy; loadAd and isReady with type 1 check
     * for that.
     */
    public TPReward rewardAd = null;
    /**
     * Links onAdReward to onAdClosed within one playback; a close without an earlier reward
     * callback reports CALL_CANCEL.
     */
    public boolean rewarded = false;

    public AdReward(Activity activity, NFParamAd paramAd, int adType) {
        super(activity,paramAd,adType);
    }

    @Override
    public void initAd() {
        // Repeated calls return early, so the listeners are attached once; a missing activity
        // resets the flag so a later call can retry.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        try {
            rewardAd = new TPReward(mActivity, mParamAd.Value);

            rewardAd.setAdListener(new RewardAdListener() {

                @Override
                public void onAdLoaded(TPAdInfo tpAdinfo) {
                    LogUtil.logTwo("nf_tp_lib", LogUtil.typeName(mType), " onAdLoaded: 广告加载成功");
                    EventLogger.reportEvent("nf_tp_lib", "ad_sdk_load_success", "success", "", "");
                }

                @Override
                public void onAdFailed(TPAdError tpAdError) {
                    LogUtil.logTwo("nf_tp_lib", LogUtil.typeName(mType), " onAdFailed: ");
                    EventLogger.reportEvent("nf_tp_lib", "ad_sdk_load_fail", "fail", "",
                            AdConfig.getInstance().getErrorDescription(tpAdError.getErrorCode()));
                }

                @Override
                public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                    // Reports the failed impression to the base class before cleanup.
                    OnAdImpressionFailed();
                    try {
                        // Removes this source's cached count, dispatches CALL_FAILED and clears
                        // the full-screen flag that showAd set.
                        removeCacheCount(tpAdInfo.adSourceId);
                        AdReward.this.onShowFailed();
                        AdStats.getDisplayState().setFullScreenShowing(false);
                        LogUtil.logSeven("nf_tp_lib", LogUtil.typeName(mType), " onAdVideoError: ",
                                LogUtil.intToString(tpAdError.getErrorCode()), ",ErrorMsg", tpAdError.getErrorMsg(),
                                ";mLoadedCount=", LogUtil.intToString(getCacheCount()));
                    } catch (Error e) {
                        // Only Error is caught here, so a RuntimeException from the calls above
                        // propagates out of the callback.
                        LogUtil.logError("nf_tp_lib", "AdReward onAdVideoError " + e.getMessage());
                    }
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    // Tells the base class about the impression before revenue is recorded.
                    OnAdImpression();
                    // ecpm must be a numeric string. If parseDouble throws, the log, event and
                    // dispatch below are skipped. A null or empty ecpm adds nothing.
                    if (!StringUtil.isEmpty(tpAdInfo.ecpm)) {
                        AdStats.getRevenueTracker().addRewardEcpm(Double.parseDouble(tpAdInfo.ecpm));
                    }
                    LogUtil.logFour("nf_tp_lib", LogUtil.typeName(mType), " onAdImpression: 广告", tpAdInfo.adSourceName, "展示");
                    EventLogger.reportEvent("nf_tp_lib", "ad_sdk_impression", mPlaceId, "", "");
                    AdEventDispatcher.dispatch(CallBackStatus.CALL_AD_IMPRESSION, mType, mPlaceId, tpAdInfo, false);
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdinfo) {
                    LogUtil.logFour("nf_tp_lib", LogUtil.typeName(mType), " onAdClicked: 广告", tpAdinfo.adSourceName, "被点击");
                    EventLogger.reportEvent("nf_tp_lib", "ad_sdk_clicked", mPlaceId, "", "");
                    AdEventDispatcher.trackAdInfo("video_tap", tpAdinfo);
                }

                @Override
                public void onAdReward(TPAdInfo tpAdinfo) {
                    LogUtil.logFive("nf_tp_lib", LogUtil.typeName(mType), " onAdReward: 奖励项目：", tpAdinfo.rewardName,
                            " ， 奖励数量：", LogUtil.intToString(tpAdinfo.rewardNumber));
                    rewarded = true; //标记可以给予奖励
                    EventLogger.reportEvent("nf_tp_lib", "ad_sdk_reward", mPlaceId, "", "");
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdinfo) {
                    // The closed source's entry is removed from the cached count.
                    removeCacheCount(tpAdinfo.adSourceId);
                    LogUtil.logFour("nf_tp_lib", LogUtil.typeName(mType), " onAdClosed: 广告", tpAdinfo.adSourceName,
                            "被关闭；mLoadedCount=" + getCacheCount());
                    // Success or cancel is dispatched only when an app listener is registered, and
                    // the rewarded flag picks which one. Example: a reward callback followed by a
                    // close gives CALL_SUCCESS, while a close without one gives CALL_CANCEL.
                    if (AdEventDispatcher.getListener()!=null) {
                        int status = rewarded ? CallBackStatus.CALL_SUCCESS : CallBackStatus.CALL_CANCEL;
                        AdEventDispatcher.dispatch(status, mType, mPlaceId, tpAdinfo, true);

                    }
                    EventLogger.reportEvent("nf_tp_lib", "ad_sdk_close", mPlaceId, "", "");
                    rewarded = false; //下次播放流程的初始化
                    AdEventDispatcher.trackAdInfo("video_show", tpAdinfo);
                    // Revenue tracking and the full-screen flag set in showAd are updated after
                    // the callback, and then the base class is told the SDK closed.
                    AdStats.getRevenueTracker().onRewardClosed();
                    AdStats.getDisplayState().setFullScreenShowing(false);
                    OnSDKClose();
                }

                @Override
                public void onAdVideoStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onAdVideoEnd(TPAdInfo tpAdInfo) {

                    LogUtil.logThree("nf_tp_lib", LogUtil.typeName(mType), " onAdVideoEnd: 广告", tpAdInfo.adSourceName);
                    EventLogger.reportEvent("nf_tp_lib", "ad_sdk_video_end", mPlaceId, "", "");
                }
            });


            // Only the load-result callbacks of this listener do anything; the bidding and start
            // callbacks are empty.
            rewardAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {

                // 该广告位下所有层的广告加载结束
                @Override
                public void onAdAllLoaded(boolean isSuccess) {
                    LogUtil.logThree("nf_tp_lib", LogUtil.typeName(mType),
                            " onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：", LogUtil.boolToString(isSuccess));
                }

                // 某一层广告加载失败
                @Override
                public void oneLayerLoadFailed(TPAdError error, TPAdInfo info) {
                    LogUtil.logSix("nf_tp_lib", LogUtil.typeName(mType), " oneLayerLoadFailed:  广告", info.adSourceName,
                            " 加载失败，code :", LogUtil.intToString(error.getErrorCode()), " , Msg : " + error.getErrorMsg());
                }

                // 某一层广告加载成功
                @Override
                public void oneLayerLoaded(TPAdInfo info) {
                    // Each loaded layer is counted. isReady with a type other than 1 answers
                    // from this count.
                    addCacheCount(info.adSourceId);
                    LogUtil.logFive("nf_tp_lib", LogUtil.typeName(mType), " oneLayerLoaded:  广告", info.adSourceName,
                            " 加载成功 mLoadedCount =", LogUtil.intToString(getCacheCount()));
                }

                @Override
                public void onAdStartLoad(final String ig) {

                }

                @Override
                public void onAdIsLoading(String ig) {

                }

                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

                }

                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

                }


            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadAd() {
        if (rewardAd != null) {
            // The load call runs on the calling thread; nothing is posted to the UI thread here.
            rewardAd.loadAd();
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
        if (rewardAd != null) {
            rewardAd.onDestroy();
            rewardAd = null;
        }
    }

    @Override
    public void showAd(String placeId) {
        try {
            mPlaceId = placeId;
            // An empty placement becomes the string "null" for events and callbacks.
            if (StringUtil.isEmpty(mPlaceId)) {
                mPlaceId = "null";
            }

            EventLogger.reportEvent("nf_tp_lib", "ad_request", mPlaceId, "", "");
            String scene = AdConfig.getInstance().GetPlaceScene(placeId);
            if (rewardAd != null && !StringUtil.isEmpty(scene)) {
                rewardAd.entryAdScenario(scene);
            }
            // Type 1 asks the SDK directly instead of using the loaded-layer count.
            if (isReady(1, mPlaceId)) {
                // The full-screen state is set before the runnable is posted, so it is already
                // true while the show is pending; onAdClosed and onAdVideoError set it back to
                // false.
                AdStats.getDisplayState().setFullScreenShowing(true);
                EventLogger.reportEvent("nf_tp_lib", "ad_show", mPlaceId, "", "");
                OnAdShowing();
                // The scene looked up above is passed to the show call as well as to
                // entryAdScenario.
                mActivity.runOnUiThread(() -> showTpReward(scene));

            } else {
                // An ad that is not ready, or any exception caught below, ends in a CALL_FAILED
                // dispatch.
                onShowFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onShowFailed();
        }
    }


    private void showTpReward(String scenario) {
        rewardAd.showAd(mActivity, scenario);
    }

    @Override
    public boolean isReady(int type, String placeId) {
        // Type 1 is a live SDK check and returns false once the SDK object is gone.
        if (type == 1) {
            if (rewardAd != null) {
                return rewardAd.isReady();
            } else {
                return false;
            }
        } else {
            // Any other type logs an ad_check event and answers true only when the base class's
            // cached count is above zero.
            EventLogger.reportEvent("nf_tp_lib", "ad_check", mPlaceId, "", "");
            return getCacheCount() > 0;
        }
    }

    /**
     * Reports CALL_FAILED for the current placement; debug builds also show a toast.
     */
    public final void onShowFailed() {
        AdEventDispatcher.dispatch(CallBackStatus.CALL_FAILED, mType, mPlaceId, null, true);
        if (LogUtil.isDebug()) {
            ToastUtil.show(mActivity, ResUtil.getString(R.string.lib_tp_ad_failed));
        }
    }

}
