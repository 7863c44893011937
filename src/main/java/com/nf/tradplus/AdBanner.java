/*
 * Wraps a TradPlus banner so the shared ad layer can load, show, hide and destroy it. initAd
 * builds the TPBanner, wires its listener, picks a container view from the screen orientation and
 * starts a load. showAd attaches the banner at once if a load has already succeeded; otherwise it
 * leaves mAdStatus at 1 so onAdLoaded shows it later. View changes go to the UI thread via
 * runOnUiThread, and the posted methods check the fields again because onDestroy nulls them.
 * mAdStatus is set to 1 by showAd, to 2 once shown and to 3 by closeAd.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.constant.CallBackStatus;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;

import core.sdk.ad.AdEvents;
import core.sdk.ad.AdManager;
import core.sdk.analytics.EventReporter;
import core.sdk.util.Logger;
import core.sdk.util.StringUtil;

public class AdBanner extends AdInterface {
    /**
     * Kept across shows because auto-destroy is off. It is nulled by onDestroy, after which loadAd
     * skips loading and showAd attaches nothing.
     */
    public TPBanner tpBanner;
    /**
     * Chosen once in initAd from the orientation at that moment. It stays null when the
     * orientation is neither landscape nor portrait; showAd then still posts CALL_AD_SHOW but
     * attaches no view.
     */
    public ViewGroup bannerContainer;

    public AdBanner(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
    }

    @Override
    public void loadAd() {
        if (tpBanner != null) {
            // Loads with the ad unit id in mParamAd.Value. A call before initAd or after onDestroy
            // is ignored.
            tpBanner.loadAd(mParamAd.Value);
        }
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

        tpBanner = new TPBanner(mActivity);
        // 展示后不自动销毁加载器
        tpBanner.setAutoDestroy(false);
        tpBanner.setAdListener(new BannerAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo adInfo) {
                EventReporter.logEvent("nf_tp_lib", "ad_sdk_load_success", "success", "", "");
                Logger.info("nf_tp_lib", Logger.typeName(mType), " onAdLoaded: ", adInfo.adSourceName, "加载成功");
                // Never cleared in this class, so once any load succeeds every later showAd treats
                // the banner as ready.
                mIsLoaded = true;
                AdEvents.post(CallBackStatus.CALL_AD_LOADED, mType, mPlaceId, adInfo);
                // 请求展示时尚未加载完成，加载后立即展示
                if (mAdStatus == 1) {
                    // An empty place keeps the current mPlaceId. For example, showAd("home")
                    // before the load leaves status 1 and mPlaceId "home", and this call then
                    // shows the banner for "home".
                    showAd("");
                }
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                Logger.warn("nf_tp_lib", Logger.typeName(mType), " onAdLoadFailed: 加载失败，code :", Logger.fromInt(tpAdError.getErrorCode()), ", msg : ", tpAdError.getErrorMsg());
                // Only logged and reported. mIsLoaded and mAdStatus are left unchanged, so a
                // pending show stays pending until a load succeeds.
                EventReporter.logEvent("nf_tp_lib", "ad_sdk_load_fail", "fail", "", AdManager.getInstance().getErrorName(tpAdError.getErrorCode()));
            }

            @Override
            public void onAdImpression(TPAdInfo adInfo) {
                Logger.info("nf_tp_lib", Logger.typeName(mType), " onAdImpression: ", adInfo.adSourceName, "展示了");
                EventReporter.logEvent("nf_tp_lib", "ad_sdk_impression", mPlaceId, "", "");
                AdEvents.track("banner_show", adInfo);
                AdEvents.post(CallBackStatus.CALL_AD_IMPRESSION, mType, mPlaceId, adInfo);
            }

            @Override
            public void onAdClicked(TPAdInfo adInfo) {
                Logger.info("nf_tp_lib", Logger.typeName(mType), " onAdClicked: ", adInfo.adSourceName, "被点击了");
                EventReporter.logEvent("nf_tp_lib", "ad_sdk_clicked", mPlaceId, "", "");
                AdEvents.track("banner_tap", adInfo);
            }

            @Override
            public void onAdClosed(TPAdInfo adInfo) {
                Logger.info("nf_tp_lib", Logger.typeName(mType), " onAdClosed: ", adInfo.adSourceName, "广告关闭");
                EventReporter.logEvent("nf_tp_lib", "ad_sdk_close", mPlaceId, "", "");
            }
        });

        int orientation = mActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bannerContainer = mActivity.findViewById(R.id.ad_banner_landscape);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            bannerContainer = mActivity.findViewById(R.id.banner_ad_container);
        }
        loadAd();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    private void showBanner() {
        // onDestroy may have run after this was posted.
        if (null == bannerContainer || null == tpBanner) {
            return;
        }
        bannerContainer.setVisibility(View.VISIBLE);
        // Removing first keeps the banner from being added twice, because ViewGroup.addView throws
        // for a child that already has a parent.
        bannerContainer.removeView(tpBanner);
        bannerContainer.addView(tpBanner);
    }

    private void hideBanner() {
        // onDestroy may have run after this was posted.
        if (null == bannerContainer) {
            return;
        }
        bannerContainer.removeView(tpBanner);
        bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public void closeAd() {
        // Only a banner that was shown is hidden and reported closed. A pending request at status
        // 1 is cancelled quietly by setting 3, so a later onAdLoaded will not show it.
        if (mAdStatus == 2) {
            if (mActivity != null && null != bannerContainer && null != tpBanner) {
                mActivity.runOnUiThread(() -> hideBanner());

            }
            EventReporter.logEvent("nf_tp_lib", "ad_close", mPlaceId, "", "");
            AdEvents.post(CallBackStatus.CALL_CLOSE, mType, mPlaceId, null);
        }

        mAdStatus = 3;
    }

    @Override
    public boolean isReady(int type, String place) {
        // Ignores type and place; readiness is only whether any load has succeeded.
        return mIsLoaded;
    }

    @Override
    public void showAd(String place) {
        // Marks the request so onAdLoaded can complete it if the banner has not loaded yet.
        mAdStatus = 1;
        if (!place.isEmpty()) {
            mPlaceId = place;
        }
        if (StringUtil.isEmpty(mPlaceId)) {
            // The literal "null" keeps report events from carrying an empty place.
            mPlaceId = "null";
        }
        EventReporter.logEvent("nf_tp_lib", "ad_request", mPlaceId, "", "");
        if (isReady(1, mPlaceId)) {
            mAdStatus = 2;
            String placeScene = AdManager.getInstance().GetPlaceScene(mPlaceId);
            if (null != tpBanner && !StringUtil.isEmpty(placeScene)) {
                tpBanner.entryAdScenario(placeScene);
            }
            if (mActivity != null && null != bannerContainer && null != tpBanner) {
                EventReporter.logEvent("nf_tp_lib", "ad_show", mPlaceId, "", "");
                mActivity.runOnUiThread(() -> showBanner());
            }
            AdEvents.post(CallBackStatus.CALL_AD_SHOW, mType, mPlaceId, null);
        }
    }

    @Override
    public void onDestroy() {
        // Hidden before the reference is dropped, so the slot does not stay visible after
        // destruction.
        if (null != bannerContainer) {
            bannerContainer.setVisibility(View.GONE);
            bannerContainer = null;
        }
        if (null != tpBanner) {
            tpBanner.onDestroy();
            tpBanner = null;
        }
    }
}
