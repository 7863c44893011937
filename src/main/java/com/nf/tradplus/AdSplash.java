/*
 * Shows a TradPlus splash ad inside a container view laid over the activity's content. initAd
 * inflates that container on the UI thread, creates the TPSplash with an orientation hint,
 * attaches the listener and starts the first load. Each load clears mIsLoaded and runs on the UI
 * thread, and onAdLoaded sets the flag again. showAd needs mIsLoaded, and the container becomes
 * visible only if the SDK still reports ready on the UI thread. A close hides the container and
 * reloads at once, and a failed load schedules another through an AdManager message, so the unit
 * keeps reloading itself.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nf.ad.AdInterface;
import com.nf.constant.CallBackStatus;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;

import sdk.common.ad.AdCallbackManager;
import sdk.common.ad.AdConfigManager;
import core.sdk.ad.AdManager;
import sdk.common.event.EventReporter;
import sdk.common.state.AdStateManager;
import sdk.common.util.LogUtil;
import sdk.common.util.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

public class AdSplash extends AdInterface {

    public AdSplash(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
        // The place id starts as "Splash", so load events carry a value before any showAd call.
        mPlaceId = "Splash";
    }

    /**
     * The view the ad is loaded into. It stays GONE except while an ad is shown.
     */
    public ViewGroup splashContainer;
    public TPSplash splashAd;

    private void addSplashView() {
        try {
            // Wrap-content and centred horizontally, added on top of the activity's existing
            // content.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            View view = LayoutInflater.from(mActivity).inflate(R.layout.tp_splash, null);
            if (view != null) {
                mActivity.addContentView(view, lp);
                // Looked up from the activity after addContentView, and hidden until showSplashAd.
                splashContainer = mActivity.findViewById(R.id.splash_container);
                splashContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The container is handed to the SDK here, so it must already have been looked up by
     * addSplashView.
     */
    private void loadSplashAd() {
        try {
            if (splashAd != null) {
                EventReporter.reportSplash("nf_tp_lib", "ad_load", mPlaceId, "", "");
                splashAd.loadAd(splashContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        // Both this and the load at the end go through runOnUiThread, either running at once or
        // posted in order. The container is therefore looked up before loadSplashAd uses it.
        mActivity.runOnUiThread(this::addSplashView);
        try {
            splashAd = new TPSplash(mActivity, mParamAd.Value);
            Map<String, Object> mediaExtraInfo = new HashMap<>();
            // The hint Admob_Direction is 1 in portrait and 2 otherwise. It is read once, at init,
            // and not updated on rotation.
            if (ScreenUtil.isPortrait()) {
                mediaExtraInfo.put("Admob_Direction", 1);
            } else {
                mediaExtraInfo.put("Admob_Direction", 2);
            }
            splashAd.setCustomParams(mediaExtraInfo);
            splashAd.setAdListener(new SplashAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                    // showAd checks this flag, and loadAd clears it.
                    mIsLoaded = true;
                    LogUtil.log("nf_tp_lib", "AdSplash onAdLoaded: ");
                    EventReporter.reportSplash("nf_tp_lib", "ad_sdk_load_success", mPlaceId, "", "");
                    AdCallbackManager.logAdEvent("splash_loaded", tpAdInfo);
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    LogUtil.log("nf_tp_lib", "AdSplash onAdImpression: ");
                    EventReporter.reportSplash("nf_tp_lib", "ad_sdk_impression", mPlaceId, "", "");
                    AdCallbackManager.logAdEvent("splash_show", tpAdInfo);
                    AdCallbackManager.onAdStatus(CallBackStatus.CALL_AD_IMPRESSION, mType, mPlaceId, tpAdInfo, false);
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    LogUtil.log("nf_tp_lib", "AdSplash onAdClicked: ");
                    EventReporter.reportSplash("nf_tp_lib", "ad_sdk_clicked", mPlaceId, "", "");
                    AdCallbackManager.logAdEvent("splash_tap", tpAdInfo);
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    LogUtil.log("nf_tp_lib", "AdSplash onAdClosed: ");
                    EventReporter.reportSplash("nf_tp_lib", "ad_sdk_close", mPlaceId, "", "");
                    AdStateManager.getShowState().setShowing(false);
                    // The next splash is requested as soon as this one closes. loadAd first clears
                    // mIsLoaded, so showAd refuses until that load finishes.
                    loadAd();
                    splashContainer.setVisibility(View.GONE);
                    AdCallbackManager.onAdStatus(CallBackStatus.CALL_CLOSE, mType, mPlaceId, tpAdInfo, false);
                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    LogUtil.logNotice("nf_tp_lib", "AdSplash onAdFailed: ", LogUtil.intToString(tpAdError.getErrorCode())," msg ： ",tpAdError.getErrorMsg());
                    EventReporter.reportSplash("nf_tp_lib", "ad_sdk_load_fail", mPlaceId, "",AdConfigManager.getInstance().errorCodeString(tpAdError.getErrorCode()));
                    // A failed load starts a new one after 2000 ms.
                    AdManager.getInstance().SendMessageDelayed(mMapKey, "Load", mType, 2000L);
                }
            });
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isReady() {
        // The no-argument check asks the SDK directly through type 1.
        return isReady(1, "");
    }

    @Override
    public void showAd(String placeId) {
        mPlaceId = placeId;
        if (mActivity != null) {
            EventReporter.reportSplash("nf_tp_lib", "ad_request", placeId, "", "");
            // Without a completed load the call only logs and returns. No failed status is sent,
            // and the showing flag is left as it was.
            if (!mIsLoaded) {
                LogUtil.log("nf_tp_lib", "AdSplash onAdFailed: 还没加载成功");
                return;
            }
            AdStateManager.getShowState().setShowing(true);
            mActivity.runOnUiThread(this::showSplashAd);
        }
    }

    @Override
    public boolean isReady(int adtype, String placeId) {
        if (splashAd != null) {
            if (adtype == 1) {
                return splashAd.isReady();
            }
            // Any type other than 1 goes by the load flag instead of the SDK.
            return mIsLoaded;
        }
        return false;
    }

    private void showSplashAd() {
        try {
            // Checked again because the show runs later on the UI thread, and the ad may no longer
            // be ready.
            if (splashAd != null && splashAd.isReady()) {
                EventReporter.reportSplash("nf_tp_lib", "ad_show", mPlaceId, "", "");
                splashContainer.setVisibility(View.VISIBLE);
                splashAd.showAd();
            } else {
                // Nothing is shown, so the showing flag set in showAd is cleared and the failed
                // show is reported.
                AdStateManager.getShowState().setShowing(false);
                AdCallbackManager.onAdStatus(CallBackStatus.CALL_FAILED, mType, mPlaceId, null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd() {
        // Cleared before the load is posted, so showAd refuses until onAdLoaded fires. Without an
        // activity nothing is loaded, but the flag still drops.
        mIsLoaded = false;
        if (mActivity != null) {
            mActivity.runOnUiThread(this::loadSplashAd);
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
        // mIsInit is not reset, so initAd will not recreate the ad. Once splashAd is null, loads
        // do nothing and isReady returns false.
        if (splashContainer != null) {
            splashContainer.setVisibility(View.GONE);
            splashContainer = null;
        }
        if (splashAd != null) {
            splashAd.onDestroy();
            splashAd = null;
        }
    }
}
