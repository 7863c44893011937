/*
 * Wraps a TradPlus interstitial for the shared ad layer, tracking how many loaded ads are cached
 * and whether a fullscreen ad is on screen. initAd creates the ad for the unit id in
 * mParamAd.Value, attaches the show-time listener, starts a load and then attaches a per-layer
 * listener. That listener's oneLayerLoaded increments the cache count, and onAdClosed and
 * onAdVideoError decrement it. showAd checks isReady, sets mAdStatus to 2 and the shared
 * fullscreen flag, and opens the ad on the UI thread; each refusal or caught exception ends in
 * onShowFailed. Both close and video error clear the fullscreen flag, call updateCd and queue a
 * delayed Status message for mMapKey.
 */
package com.nf.tradplus;

import android.app.Activity;

import com.nf.ad.AdInterface;
import com.nf.constant.CallBackStatus;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import core.sdk.ad.AdEvents;
import core.sdk.ad.AdManager;
import core.sdk.analytics.EventReporter;
import core.sdk.state.AdState;
import core.sdk.util.Logger;
import core.sdk.util.ResUtil;
import core.sdk.util.StringUtil;
import core.sdk.util.ToastUtil;

public class AdInterstitial extends AdInterface {
    /**
     * Created with the unit id in initAd, and nulled by onDestroy.
     */
    public TPInterstitial interstitialAd;

    public AdInterstitial(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
    }

    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }
        // Set before the activity check so repeat calls return early, and undone when there is no
        // activity so a later call can retry.
        mIsInit = true;

        if (null == mActivity) {
            mIsInit = false;
            return;
        }
        // 创建插屏广告
        interstitialAd = new TPInterstitial(mActivity, mParamAd.Value);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo adInfo) {
                Logger.verbose("nf_tp_lib", Logger.typeName(mType), " onAdLoaded: ");
                // Only logs and reports. Readiness comes from the SDK or from the cache count, not
                // from this callback.
                EventReporter.trackEvent("nf_tp_lib", "ad_sdk_load_success", "success", "", "");

            }

            @Override
            public void onAdFailed(TPAdError tpAdError) {
                Logger.verbose("nf_tp_lib", Logger.typeName(mType), " onAdFailed: ");
                // No retry is started here; the failure is only logged and reported with its
                // mapped error name.
                EventReporter.trackEvent("nf_tp_lib", "ad_sdk_load_fail", "fail", "", AdManager.getInstance().getErrorName(tpAdError.getErrorCode()));

            }

            @Override
            public void onAdImpression(TPAdInfo adInfo) {
                OnAdImpression();
                Logger.info("nf_tp_lib", Logger.typeName(mType), " onAdImpression: 广告", adInfo.adSourceName, "展示");
                // ecpm arrives as a string and is parsed before being added to revenue. Some ad
                // sources send none, and then nothing is added.
                if (!StringUtil.isEmpty(adInfo.ecpm)) {
                    AdState.getRevenue().addEcpm(Double.parseDouble(adInfo.ecpm));
                }
                EventReporter.trackEvent("nf_tp_lib", "ad_sdk_impression", mPlaceId, "", "");
                // Passes 3 as the type instead of mType, and false as the last flag, whereas the
                // close and failure results pass true.
                AdEvents.postResult(CallBackStatus.CALL_AD_IMPRESSION, 3, mPlaceId, adInfo, false);
            }

            @Override
            public void onAdClicked(TPAdInfo adInfo) {
                Logger.info("nf_tp_lib", Logger.typeName(mType), " onAdClicked: 广告", adInfo.adSourceName, "被点击");
                EventReporter.trackEvent("nf_tp_lib", "ad_sdk_clicked", mPlaceId, "", "");
                AdEvents.track("interstitial_tap", adInfo);
            }

            @Override
            public void onAdClosed(TPAdInfo adInfo) {
                // Drops the cached entry for this source, since a closed ad can no longer be
                // shown.
                removeCacheCount(adInfo.adSourceId);
                Logger.warn("nf_tp_lib", Logger.typeName(mType), " onAdClosed: 广告", adInfo.adSourceName, "被关闭;mLoadedCount=", Logger.fromInt(getCacheCount()));
                AdEvents.track("interstitial_show", adInfo);
                EventReporter.trackEvent("nf_tp_lib", "ad_sdk_close", mPlaceId, "", "");
                AdEvents.postResult(CallBackStatus.CALL_CLOSE, mType, mPlaceId, adInfo, true);
                // Queued 2000 ms after a normal close, while a video error queues it with no
                // delay.
                AdManager.getInstance().SendMessageDelayed(mMapKey, "Status", mType, 2000L);
                AdState.getFullscreen().setShowing(false);
                AdState.getRevenue().onAdClosed();
                updateCd();
                OnSDKClose();
            }

            @Override
            public void onAdVideoError(TPAdInfo adInfo, TPAdError tpAdError) {
                // A video error counts as a failed show: the cache entry is removed, CALL_FAILED
                // is posted through onShowFailed, and the fullscreen flag is cleared so isReady
                // can pass again.
                OnAdImpressionFailed();
                removeCacheCount(adInfo.adSourceId);
                Logger.error("nf_tp_lib", Logger.typeName(mType), " onAdVideoError: ", Logger.fromInt(tpAdError.getErrorCode()), ",ErrorMsg", tpAdError.getErrorMsg(), ";mLoadedCount=", Logger.fromInt(getCacheCount()));
                onShowFailed();
                AdManager.getInstance().SendMessageDelayed(mMapKey, "Status", mType, 0L);
                AdState.getFullscreen().setShowing(false);
                updateCd();
                OnSDKClose();
                EventReporter.trackEvent("nf_tp_lib", "ad_sdk_imp_fail", mPlaceId, "", AdManager.getInstance().getErrorName(tpAdError.getErrorCode()));
            }

            @Override
            public void onAdVideoStart(TPAdInfo adInfo) {
                Logger.debug("nf_tp_lib", Logger.typeName(mType), "onAdVideoStart", adInfo.adSourceName);
            }

            @Override
            public void onAdVideoEnd(TPAdInfo adInfo) {
                Logger.debug("nf_tp_lib", Logger.typeName(mType), "onAdVideoEnd", adInfo.adSourceName);
            }
        });
        loadAd();
        // Per-layer callbacks feed the cache count that isReady uses for any type other than 1.
        interstitialAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {

            @Override
            public void onAdStartLoad(String s) {
                Logger.debug("nf_tp_lib", Logger.typeName(mType), " onAdStartLoad", s);
            }

            @Override
            public void oneLayerLoadStart(TPAdInfo adInfo) {
                Logger.verbose("nf_tp_lib", Logger.typeName(mType), " oneLayerLoadStart");
            }

            @Override
            public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo adInfo) {
                Logger.error("nf_tp_lib", Logger.typeName(mType), " oneLayerLoadFailed:  广告", adInfo.adSourceName, " 加载失败，code :: ", Logger.fromInt(tpAdError.getErrorCode()), " , Msg :: ", tpAdError.getErrorMsg());

            }

            @Override
            public void oneLayerLoaded(TPAdInfo adInfo) {
                // Counted per ad source id. This is matched by removeCacheCount in onAdClosed and
                // onAdVideoError.
                addCacheCount(adInfo.adSourceId);
                Logger.warn("nf_tp_lib", Logger.typeName(mType), " oneLayerLoaded: 广告", adInfo.adSourceName, " 加载成功;mLoadedCount=", Logger.fromInt(getCacheCount()));
            }

            @Override
            public void onAdAllLoaded(boolean b) {
                Logger.debug("nf_tp_lib", Logger.typeName(mType), " onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：", Logger.fromBool(b));
            }

            @Override
            public void onBiddingStart(TPAdInfo adInfo) {
            }

            @Override
            public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {
            }

            @Override
            public void onAdIsLoading(String s) {
                Logger.debug("nf_tp_lib", Logger.typeName(mType), " onAdIsLoading ", s);
            }
        });
    }

    @Override
    public boolean isReady(int type, String place) {
        // Showable only when status is 0, the user is not new, the cooldown has passed, the ad
        // exists and no full-screen ad is showing. Then type 1 asks the SDK directly; any other
        // value uses the cached count.
        if (mAdStatus != 2 && !checkNewUser() && checkCd() && interstitialAd != null && mAdStatus == 0 && !AdState.getFullscreen().isShowing()) {
            if (type == 1) {
                // showAd passes type 1, so the actual show decision is the SDK's own isReady
                // rather than the cached count.
                return interstitialAd.isReady();
            }
            // The check event is reported only on the cached-count path.
            EventReporter.trackEvent("nf_tp_lib", "ad_check", mPlaceId, "", "");
            // For example, two layers loaded and one closed leave a count of 1, so this returns
            // true.
            return getCacheCount() > 0;
        }
        return false;
    }

    @Override
    public void showAd(String place) {
        if (!place.isEmpty()) {
            mPlaceId = place;
        }
        if (StringUtil.isEmpty(mPlaceId)) {
            mPlaceId = "null";
        }
        try {
            // A show that is still in progress fails at once, without a request event.
            if (mAdStatus == 2) {
                onShowFailed();
                return;
            }
            EventReporter.trackEvent("nf_tp_lib", "ad_request", mPlaceId, "", "");
            String placeScene = AdManager.getInstance().GetPlaceScene(mPlaceId);
            if (null != interstitialAd && !StringUtil.isEmpty(placeScene)) {
                interstitialAd.entryAdScenario(placeScene);
            }
            if (mActivity != null && isReady(1, mPlaceId)) {
                if (Logger.isDebug()) {
                    ToastUtil.show(mActivity, ResUtil.getString(R.string.lib_tp_ad_show));
                }
                // Status and the fullscreen flag are set before the show is posted, so a second
                // showAd that arrives before the UI thread runs is refused.
                mAdStatus = 2;
                AdState.getFullscreen().setShowing(true);
                EventReporter.trackEvent("nf_tp_lib", "ad_show", mPlaceId, "", "");
                OnAdShowing();
                // placeScene may be empty when the place has no scene; it is passed through
                // unchanged.
                mActivity.runOnUiThread(() -> showInterstitial(placeScene));
            } else {
                onShowFailed();
            }
        } catch (Exception e) {
            Logger.exception("nf_tp_lib", e.getMessage());
            NFNotification.Push("postCatchedException", "customize", e.getMessage());
            onShowFailed();
        }
    }

    private void showInterstitial(String placeScene) {
        interstitialAd.showAd(mActivity, placeScene);
    }

    public final void onShowFailed() {
        // The null ad info and true flag match the close result posted in onAdClosed.
        AdEvents.postResult(CallBackStatus.CALL_FAILED, mType, mPlaceId, null, true);
        if (Logger.isDebug()) {
            ToastUtil.show(mActivity, ResUtil.getString(R.string.lib_tp_ad_failed));
        }
    }

    @Override
    public void loadAd() {
        if (null != interstitialAd) {
            // Takes no unit id, unlike the banner, because the id was given to the constructor.
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onDestroy() {
        if (null != interstitialAd) {
            interstitialAd.onDestroy();
            interstitialAd = null;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

}
