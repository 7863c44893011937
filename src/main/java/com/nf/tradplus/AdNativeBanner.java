/*
 * Shows a TradPlus native banner in the activity's ad_native_banner view and reloads it on a
 * timer. Two state fields drive it: mAdStatus follows the caller's side (1 show requested, 2
 * shown, 3 closed, 5 reloading while shown) and loadState follows the SDK load (0 loading, 2
 * shown, 4 failed). loadAd starts a load on the UI thread, the listener's onAdLoaded shows it when
 * a show is pending, and each impression or load failure calls scheduleRefresh, which posts a
 * delayed "Load" message through PlatformBridge. mIsLoading keeps repeated calls from posting
 * extra timers while one is pending.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nf.ad.AdConfigData;
import com.nf.ad.AdInterface;
import com.nf.ad.AdObject;
import com.nf.constant.CallBackStatus;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.nativead.TPNativeBanner;

import lib.core.ad.AdManager;
import lib.core.analytics.EventReporter;
import lib.core.bridge.AdNotifier;
import lib.core.bridge.PlatformBridge;
import lib.core.util.LogUtil;
import lib.core.util.StringUtil;

public class AdNativeBanner extends AdInterface {
    public TPNativeBanner bannerView; //原生广告
    public ViewGroup container;
    //0:开始加载;2.已经展示;4.加载失败;
    public int loadState = 2;

    public AdNativeBanner(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
    }

    @Override
    public void initAd() {
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        container = mActivity.findViewById(R.id.ad_native_banner);
        // Kept hidden until showBanner makes it visible.
        container.setVisibility(View.GONE);

        BannerAdListener adListener = new BannerAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onAdLoaded: ", tpAdInfo.adSourceName, "加载成功");
                mIsLoaded = true;
                // Clearing the guard lets the next scheduleRefresh post a new timer.
                mIsLoading = false;
                EventReporter.trackEvent("nf_tp_lib", "ad_sdk_load_success", "success", "", "");
                AdNotifier.notifyStatusWithInfo(CallBackStatus.CALL_AD_LOADED, mType, mPlaceId, tpAdInfo);
                // A pending show (1) or a reload of a shown banner (5) is shown at once, and
                // showAd("") keeps the current mPlaceId. If the banner was closed (3), the SDK
                // manager's own refresh is stopped instead.
                if (mAdStatus == 1 || mAdStatus == 5) {
                    showAd("");
                } else if (mAdStatus == 3) {
                    if (bannerView != null && bannerView.getMgr() != null) {
                        bannerView.getMgr().stopRefreshAd();
                    }
                }
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onAdImpression: ", tpAdInfo.adSourceName, "展示了");
                EventReporter.trackEvent("nf_tp_lib", "ad_sdk_impression", mPlaceId, "", "");
                AdNotifier.reportAdEvent("nativefeed_show", tpAdInfo);
                AdNotifier.notifyStatusWithInfo(CallBackStatus.CALL_AD_IMPRESSION, mType, mPlaceId, tpAdInfo);
                // Each impression starts the countdown to the next reload.
                scheduleRefresh();
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onAdLoadFailed: 加载失败，code :", LogUtil.intToString(tpAdError.getErrorCode()), ", msg : ", tpAdError.getErrorMsg());
                EventReporter.trackEvent("nf_tp_lib", "ad_sdk_load_fail", "fail", "", PlatformBridge.getInstance().getErrorMessage(tpAdError.getErrorCode()));
                mIsLoading = false;
                // loadState 4 lets the retry load again instead of taking the failed load as still
                // running.
                loadState = 4;
                scheduleRefresh();
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onAdClicked: ", tpAdInfo.adSourceName, "被点击了");
                EventReporter.trackEvent("nf_tp_lib", "ad_sdk_clicked", mPlaceId, "", "");
                AdNotifier.reportAdEvent("nativefeed_tap", tpAdInfo);
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onAdClosed: ", tpAdInfo.adSourceName, "广告关闭");
                EventReporter.trackEvent("nf_tp_lib", "ad_sdk_close", mPlaceId, "", "");
            }
        };

        bannerView = new TPNativeBanner(mActivity);
        bannerView.setAdListener(adListener);
        bannerView.setAutoDestroy(false);//手动销毁
        loadAd();
    }

    /**
     * 请求广告。
     */
    @Override
    public void loadAd() {
        // Trace from init: loadState 2 passes both checks and becomes 0. While loadState is 0 a
        // load is in flight, so another call only reschedules. After a show (2) or a failure (4) a
        // real reload runs.
        if (loadState != 4) {
            if (bannerView != null && loadState != 2) {
                LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " loadAd: 不用重新加载");
                scheduleRefresh();
                return;
            }
            LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " loadAd:" + loadState);
        }
        if (mActivity != null && container != null) {
            loadState = 0;
            // Reloading a banner that is on screen moves status 2 to 5, so onAdLoaded shows the
            // new one and closeAd still hides it.
            if (mAdStatus == 2) {
                mAdStatus = 5;
            }
            EventReporter.trackEvent("nf_tp_lib", "ad_load", "load", "", "");
            // loadBanner touches the SDK view, so it runs on the UI thread.
            mActivity.runOnUiThread(() -> loadBanner());
        }
    }

    @Override
    public void showAd(String placeId) {
        // A banner already shown gets no second request.
        if (mAdStatus == 2) return;
        // An empty id keeps the previous place id, which is how onAdLoaded re-shows the same
        // place.
        if (!placeId.isEmpty()) mPlaceId = placeId;
        if (StringUtil.isEmpty(mPlaceId)) mPlaceId = "null";
        EventReporter.trackEvent("nf_tp_lib", "ad_request", mPlaceId, "", "");
        // Status 1 stays set when nothing is loaded, so the later onAdLoaded shows the banner.
        mAdStatus = 1;
        String sceneId = PlatformBridge.getInstance().GetPlaceScene(mPlaceId);
        if (bannerView != null && !StringUtil.isEmpty(sceneId)) {
            bannerView.entryAdScenario(sceneId);
        }
        LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " check isReady");
        if (isReady(1, mPlaceId)) {
            mAdStatus = 2;
            // loadState 2 lets the next timed loadAd fetch a new banner rather than treating a
            // load as in flight.
            loadState = 2;
            if (mActivity != null && bannerView != null && container != null) {
                EventReporter.trackEvent("nf_tp_lib", "ad_show", mPlaceId, "", "");
                mActivity.runOnUiThread(() -> showBanner());
            }
            // CALL_AD_SHOW is sent even when the view checks above fail.
            AdNotifier.notifyStatus(CallBackStatus.CALL_AD_SHOW, mType, mPlaceId, null, false);
        }
    }

    @Override
    public boolean isReady(int adType, String placeId) {
        return mIsLoaded;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Detaches the banner from the container and from any other parent before destroying it;
        // setAutoDestroy(false) in initAd leaves destruction to this method.
        if (bannerView != null) {
            container.setVisibility(View.GONE);
            LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " onDestroy");
            if (container != null) {
                container.removeView(bannerView);
            }
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            container = null;
            bannerView.onDestroy();
            bannerView = null;
        }
    }

    @Override
    public void closeAd() {
        LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " closeAd");
        // Only a shown banner (2) or one reloading while shown (5) is hidden and reported closed.
        if (mAdStatus == 2 || mAdStatus == 5) {
            if (mActivity != null && bannerView != null && container != null) {
                mActivity.runOnUiThread(() -> hideBanner());
            }
            EventReporter.trackEvent("nf_tp_lib", "ad_close", mPlaceId, "", "");
            AdNotifier.notifyStatus(CallBackStatus.CALL_CLOSE, mType, mPlaceId, null, false);
        }
        // Status 3 is set in every case, so a load that finishes later stops the SDK refresh
        // instead of showing.
        mAdStatus = 3;
    }

    public final void scheduleRefresh() {
        // Within this class mIsLoading is cleared only by onAdLoaded and onAdLoadFailed, so
        // repeated calls before a load ends post no extra message.
        if (mIsLoading) return;
        // When the SDK refreshes the banner itself, no timer is posted.
        if (bannerView.isOpenAutoRefresh()) return;
        AdObject object = AdManager.getInstance().GetAdObjectByIdx(mType, mIdx);
        int time = 180000;//默认3分钟
        if (object != null && object.mAdConfigData != null) {
            AdConfigData adConfigData = object.mAdConfigData;
            // RefreshTime is in seconds: a configured 30 gives 30000 ms; 0 or no config keeps the
            // 180000 ms default.
            if (adConfigData.RefreshTime != 0) {
                time = adConfigData.RefreshTime * 1000;
            }
        }

        mIsLoading = true;
        // Posts "Load" for this mMapKey and ad type after time milliseconds.
        PlatformBridge.getInstance().SendMessageDelayed(mMapKey, "Load", mType, time);
    }

    private void loadBanner() {
        if (bannerView != null) {
            LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " 开始 loadAd: " + mParamAd.Value);
            bannerView.loadAd(mParamAd.Value);
        }
    }

    private void showBanner() {
        container.setVisibility(View.VISIBLE);
        LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " showAd addView");
        try {
            // Removing first lets addView run again when the banner is already in this container;
            // any failure is only logged.
            container.removeView(bannerView);
            container.addView(bannerView);
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
    }

    private void hideBanner() {
        LogUtil.log("nf_tp_lib", LogUtil.typeName(mType), " closeAd removeView");
        // The view is removed but not destroyed, so a later showBanner can add it back.
        container.removeView(bannerView);
        container.setVisibility(View.GONE);
    }
}
