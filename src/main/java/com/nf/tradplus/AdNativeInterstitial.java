/*
 * Shows a native ad from the TradPlus SDK as an interstitial, inside an overlay container that
 * already exists in the activity layout. initAd looks up the outer and inner containers and hides
 * the outer one. It then creates the TPNative for the configured unit id, wires its listener to
 * logging, revenue and callback dispatch, and starts the first load. showAd checks readiness and
 * then, on the UI thread, renders the ad into the inner container and reveals the overlay; closeAd
 * hides it again and immediately loads the next ad. mAdStatus is shared across these calls: it is
 * 2 while the overlay is showing and 3 after closeAd.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.constant.CallBackStatus;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;

import sdk.core.ad.AdConfig;
import sdk.core.ad.AdEventDispatcher;
import sdk.core.analytics.EventLogger;
import sdk.core.stats.AdStats;
import sdk.core.util.LogUtil;
import sdk.core.util.ResUtil;
import sdk.core.util.StringUtil;
import sdk.core.util.ToastUtil;

public class AdNativeInterstitial extends AdInterface {

    /**
     * Created in initAd and set back to null by onDestroy; loadAd, loadAdOnUi and showAd test it
     * for null before using it.
     */
    public TPNative nativeAd;
    /**
     * Outer overlay looked up by id in initAd. It is switched between GONE and VISIBLE, and the
     * three-argument showAd moves it.
     */
    public ViewGroup interstitialContainer;
    /**
     * The view the SDK renders the ad into; hideAdView empties it so the next showing starts from
     * an empty layout.
     */
    public ViewGroup innerContainer;
    /**
     * Last position applied to the overlay. Both start at 0, so a first call with left 0 and top 0
     * leaves the container's position untouched.
     */
    public int posX;
    public int posY;

    public AdNativeInterstitial(Activity activity, NFParamAd paramAd, int adType) {
        super(activity, paramAd, adType);
    }

    @Override
    public void initAd() {
        // Repeated calls return at once, so the SDK object and its listeners are created only once
        // per instance.
        if (mIsInit) {
            return;
        }
        mIsInit = true;

        // Without an activity the flag is reset, so a later call can retry initialisation.
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        interstitialContainer = mActivity.findViewById(R.id.native_int_container);
        innerContainer = mActivity.findViewById(R.id.native_container_inner);
        // The overlay stays hidden until showAdOnUi makes it visible.
        interstitialContainer.setVisibility(View.GONE);
        try {
            // Any exception from here on is caught below and only printed, which can leave
            // nativeAd null and no load started.
            nativeAd = new TPNative(mActivity, mParamAd.Value);

            NativeAdListener adListener = new NativeAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                    LogUtil.logFour("nf_tp_lib", LogUtil.typeName(mType), " onAdLoaded: ", tpAdInfo.adSourceName, "加载成功");
                    EventLogger.logEvent("nf_tp_lib", "ad_sdk_load_success", "success", "", "");
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    LogUtil.logFour("nf_tp_lib", LogUtil.typeName(mType), " onAdImpression: ", tpAdInfo.adSourceName, "展示了");
                    // ecpm must be a numeric string. If parseDouble throws, the impression events
                    // below are not sent. A null or empty ecpm adds nothing.
                    if (!StringUtil.isEmpty(tpAdInfo.ecpm)) {
                        AdStats.getRevenueTracker().addInterstitialEcpm(Double.parseDouble(tpAdInfo.ecpm));
                    }
                    EventLogger.logEvent("nf_tp_lib", "ad_sdk_impression", mPlaceId, "", "");
                    AdEventDispatcher.trackAdInfo("native_interstitial_show", tpAdInfo);
                    // notifyEvent reports the impression to the app-level callback, keyed by ad
                    // type and placement.
                    AdEventDispatcher.notifyEvent(CallBackStatus.CALL_AD_IMPRESSION, mType, mPlaceId, tpAdInfo);
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    LogUtil.logFour("nf_tp_lib", LogUtil.typeName(mType), " onAdClicked: ", tpAdInfo.adSourceName, "被点击了");
                    EventLogger.logEvent("nf_tp_lib", "ad_sdk_clicked", mPlaceId, "", "");
                    AdEventDispatcher.trackAdInfo("native_interstitial_tap", tpAdInfo);
                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    LogUtil.logFive("nf_tp_lib", LogUtil.typeName(mType), " onAdLoadFailed: 加载失败，code :",
                            LogUtil.intToString(tpAdError.getErrorCode()), ", msg : ", tpAdError.getErrorMsg());
                    EventLogger.logEvent("nf_tp_lib", "ad_sdk_load_fail", "fail", "",
                            AdConfig.getInstance().getErrorDescription(tpAdError.getErrorCode()));
                }

                @Override
                public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    LogUtil.logFive("nf_tp_lib", LogUtil.typeName(mType), " onAdShowFailed: 展示失败，code :",
                            LogUtil.intToString(tpAdError.getErrorCode()), ", msg : ", tpAdError.getErrorMsg());
                    EventLogger.logEvent("nf_tp_lib", "ad_sdk_imp_fail", "fail", "",
                            AdConfig.getInstance().getErrorDescription(tpAdError.getErrorCode()));
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    // Removes the closed source's entry from the cache count kept by the base
                    // class.
                    removeCacheCount(tpAdInfo.adSourceId);
                    LogUtil.logFour("nf_tp_lib", LogUtil.typeName(mType), " onAdClosed: ", tpAdInfo.adSourceName, "广告关闭");
                    EventLogger.logEvent("nf_tp_lib", "ad_sdk_close", mPlaceId, "", "");
                }
            };

            nativeAd.setAdListener(adListener);
            // Every callback of this listener is empty; only the main listener above reacts to
            // loads and showings.
            nativeAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
                @Override
                public void onAdStartLoad(String s) {

                }

                @Override
                public void onAdAllLoaded(boolean b) {
                }

                @Override
                public void onAdIsLoading(String s) {

                }

                @Override
                public void oneLayerLoaded(TPAdInfo tpAdInfo) {

                }

                @Override
                public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {

                }

                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

                }

                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {

                }
            });
            // Starts the first load once both listeners are attached.
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isReady() {
        // nativeAd is null until initAd succeeds and after onDestroy. When called from showAd, the
        // resulting exception is caught there and reported as a show failure.
        return nativeAd.isReady();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.onDestroy();
            nativeAd = null;
        }
    }

    @Override
    public void showAd(String placeId) {
        try {
            mPlaceId = placeId;
            // An empty placement is replaced by the literal string "null", so events and callbacks
            // carry a non-empty id.
            if (StringUtil.isEmpty(mPlaceId)) {
                mPlaceId = "null";
            }
            // Status 2 means the overlay is already on screen. A second showAd is reported as a
            // failure instead of replacing it, until closeAd moves the status to 3.
            if (mAdStatus == 2) {
                onShowFailed();
                return;
            }

            EventLogger.logEvent("nf_tp_lib", "ad_request", mPlaceId, "", "");
            String scene = AdConfig.getInstance().GetPlaceScene(placeId);
            // The scene configured for this placement, if there is one, is reported to the SDK
            // before the readiness check.
            if (nativeAd != null && !StringUtil.isEmpty(scene)) {
                nativeAd.entryAdScenario(scene);
            }
            if (isReady()) {
                if (interstitialContainer == null) {
                    onShowFailed();
                    return;
                }
                EventLogger.logEvent("nf_tp_lib", "ad_show", mPlaceId, "", "");
                // View work is posted to the UI thread. mAdStatus becomes 2 only when that
                // runnable runs, not when this method returns.
                mActivity.runOnUiThread(this::showAdOnUi);
            } else {
                onShowFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onShowFailed();
        }
    }

    @Override
    public void showAd(String placeId, int left, int top) {
        // Position is applied only when it changed. Example: showAd(id, 100, 200) sets X to 100
        // and Y to 200; a second identical call skips the setters and goes straight to showAd(id).
        if (posX != left || posY != top) {
            posX = left;
            posY = top;
            interstitialContainer.setX(posX);
            interstitialContainer.setY(posY);
        }
        showAd(placeId);
    }

    @Override
    public void loadAd() {
        if (nativeAd != null) {
            LogUtil.logTwo("nf_tp_lib", LogUtil.typeName(mType), " onAdLoaded: 开始加载TPNativeInt");
            // Loading needs the overlay, so a missing activity or container means no load is
            // attempted.
            if (mActivity == null || interstitialContainer == null) {
                return;
            }
            EventLogger.logEvent("nf_tp_lib", "ad_load", "load", "", "");
            // The SDK load call itself runs on the UI thread through loadAdOnUi.
            mActivity.runOnUiThread(this::loadAdOnUi);
        }
    }

    @Override
    public void closeAd() {
        LogUtil.logTwo("nf_tp_lib", LogUtil.typeName(mType), " closeAd");
        if (mAdStatus == 2) {
            // The view is hidden only when all three are available, but the close event and the
            // CALL_CLOSE callback are sent whenever the status was 2.
            if (mActivity != null && nativeAd != null && interstitialContainer != null) {
                mActivity.runOnUiThread(this::hideAdView);
            }
            EventLogger.logEvent("nf_tp_lib", "ad_close", mPlaceId, "", "");
            AdEventDispatcher.dispatch(CallBackStatus.CALL_CLOSE, mType, mPlaceId, null, false);
        }
        // Set in every case, so calling closeAd when nothing is showing still leaves status 3 but
        // sends no callback.
        mAdStatus = 3;
    }


    private void loadAdOnUi() {
        // Checked again because onDestroy may clear nativeAd between posting this runnable and
        // running it.
        if (nativeAd != null) {
            LogUtil.logThree("nf_tp_lib", LogUtil.typeName(mType), " 开始 loadAd: ", mParamAd.Value);
            nativeAd.loadAd();
        }
    }

    private void showAdOnUi() {

        LogUtil.logTwo("nf_tp_lib", LogUtil.typeName(mType), " 开始展示广告");
        // Renders into the inner container with the library's list-item layout before the outer
        // overlay is revealed.
        nativeAd.showAd(innerContainer, R.layout.tp_native_ad_list_item);
        interstitialContainer.setVisibility(View.VISIBLE);
        mAdStatus = 2;

    }

    private void hideAdView() {
        LogUtil.logTwo("nf_tp_lib", LogUtil.typeName(mType), " closeAd removeView");
        innerContainer.removeAllViews();
        interstitialContainer.setVisibility(View.GONE);
        // Starts loading the next ad right after hiding, so a later showAd can find one ready.
        loadAd();
    }

    /**
     * Reports CALL_FAILED to the app callback; debug builds also show a toast so the failure is
     * visible on the device.
     */
    public final void onShowFailed() {
        AdEventDispatcher.dispatch(CallBackStatus.CALL_FAILED, mType, mPlaceId, null, true);
        if (LogUtil.isDebug()) {
            ToastUtil.show(mActivity, ResUtil.getString(R.string.lib_tp_ad_failed));
        }
    }
}
