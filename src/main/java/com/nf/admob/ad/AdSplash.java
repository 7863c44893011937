/*
 * Loads and shows an AdMob app open (splash) ad, and reports load, impression, close, failure and
 * revenue events through the AdInterface base hooks. initAd runs once. It builds the callbacks and
 * then either starts the SDK preloader or makes a direct load through tryLoadAd. isReady and
 * showAd(String) check whether an ad is available. showAd() marks the ad as showing, takes an ad
 * from the preloader when preloading is on, and posts showAppOpenAd to the UI thread. The dismiss
 * and show-failure callbacks clear appOpenAd and request the next load, so each loaded ad object
 * is shown only once.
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
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdPreloader;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.nf.ad.AdsStatus;
import com.nf.ad.base.AdInterface;
import com.nf.model.NFParamAd;
import com.nf.util.debug.NFDebug;

import java.util.Date;

import app.admob.AdMobAdapter2;

public class AdSplash extends AdInterface {

    /**
     *  Admob 开屏广告
     */

    public AppOpenAd appOpenAd;
    /**
     * Epoch milliseconds of the last successful direct load. It stays 0 until a load succeeds, and
     * isLoadedWithin measures age against it.
     */
    public long loadTimeMillis = 0;
    /**
     * Static, so it is shared by every instance. It is set true when an ad appears and is never
     * reset in this class.
     */
    public static boolean isAdShowing = false;

    public AdSplash(Activity activity, NFParamAd unitObj, int type) {
        super(activity, unitObj, type);
    }

    public FullScreenContentCallback mFullScreenContentCallback;
    public OnPaidEventListener mOnPaidEventListener;
    /** The ad whose paid event mOnPaidEventListener is handling, set by the listener on that ad. */
    private AppOpenAd paidAd;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * The full-screen callback is built only once, but the paid-event listener is replaced on
     * every call.
     */
    public final void initCallbacks() {
        if (mFullScreenContentCallback == null) {
            mFullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdDismissedFullScreenContent");
                    // Clearing the ad makes hasFreshAd false, so the following load is not skipped
                    // by loadAd's early return.
                    appOpenAd = null;
                    onAdSdkClose(mNetworkName);
                    tryLoadAd(0);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    String code = String.valueOf(adError.getCode());
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToShowFullScreenContent, code:", code);

                    onSdkImpressionFailed(mNetworkName, code, adError.getMessage());

                    appOpenAd = null;
                    onAdSdkClose(mNetworkName);
                    tryLoadAd(0);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isAdShowing = true;
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdShowedFullScreenContent");
                    onAdSdkImpression(mNetworkName, 0);
                }
            };
        }

        mOnPaidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onPaidEvent: ", mNetworkName);
                // Converts micros to currency units, for example 1,500,000 micros becomes 1.5.
                double revenue = adValue.getValueMicros() / 1000000.0;
                onAdSdkRevenue(mNetworkName, revenue);
                AdMobAdapter2.trackRevenue(AdAction.CALL_Revenue, mType, adValue, paidAd.getAdUnitId(), mNetworkName, paidAd.getResponseInfo(), mPlaceId);
            }
        };
    }


    /// Shows an app open ad
    private void showAppOpenAd() {
        // Callbacks are bound just before show so that events for this ad reach the handlers
        // above.
        if (mFullScreenContentCallback != null) {
            appOpenAd.setFullScreenContentCallback(mFullScreenContentCallback);// 绑定广告事件回调
        }
        if (mOnPaidEventListener != null) {
            final AppOpenAd ad = appOpenAd;
            appOpenAd.setOnPaidEventListener(adValue -> {
                paidAd = ad;
                mOnPaidEventListener.onPaidEvent(adValue);
            });// 绑定价格监听事件
        }
        appOpenAd.show(mActivity);
    }

    /// Creates a request for a new app open ad
    public final AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();// 构建请求
    }



    public final void initLoadCallback() {
        if (loadCallback == null) {
            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    /// Called when an app open ad has loaded
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " screen advertisement loaded successfully.");

                    appOpenAd = ad;
                    // Records when this ad arrived; hasFreshAd later uses it to decide whether the
                    // ad has expired.
                    loadTimeMillis = (new Date()).getTime();
                    updateNetworkName(appOpenAd);

                    // Elapsed time is measured from AdMobAdapter2.startTime, not from this request.
                    long sdkLoadTime = new Date().getTime() - AdMobAdapter2.startTime;
                    onAdSdkLoaded(mNetworkName);
                    // The ad is auto-shown only when showAd(String) already set Ad_Ready because
                    // nothing was ready then, and only within 6000 ms. For example, 4500 ms after
                    // init it shows; at 7000 ms the status becomes Ad_Close and the waiting show
                    // is dropped.
                    if(mAdStatus == AdsStatus.Ad_Ready){
                        if (sdkLoadTime <= 6000L) {
                            showAd();
                        }else{
                            mAdStatus = AdsStatus.Ad_Close;
                            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdLoaded timeout 5s");
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    /// Called when an app open ad has failed to load
                    String code = String.valueOf(loadAdError.getCode());
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " screen advertisement failed to load, code:", code);
                    onAdSdkLoadFailed(code, loadAdError.getMessage());
                    // Every load failure immediately asks tryLoadAd for another attempt.
                    tryLoadAd(0);
                }
            };
        }
    }
    public final void startPreload(){
        // Using PreloadCallbackV2 to receive call backs from the app open preloader.
        PreloadCallbackV2 preloadCallbackV2 = new PreloadCallbackV2() {
            @Override
            public void onAdPreloaded(String preloadId, ResponseInfo responseInfo) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdPreloaded: preloadId ：", preloadId, ", responseInfo:", NFDebug.LogStr(responseInfo));
            }

            @Override
            public void onAdFailedToPreload(String preloadId, AdError adError) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToPreload: preloadId：", preloadId, ", adError:", adError.getMessage());
            }

            @Override
            public void onAdsExhausted(String preloadId) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdsExhausted: preloadId ：", preloadId);
            }
        };
        // Buffer size sets how many ads the preloader keeps ready for this ad unit.
        PreloadConfiguration configuration =
                new PreloadConfiguration.Builder(getAdUnitId())
                        .setBufferSize(getPreloadCount())
                        .build();

        // The preloader is keyed by the ad unit id, the same key that isReady and showAd() use to
        // query and poll it.
        AppOpenAdPreloader.start(getAdUnitId(), configuration, preloadCallbackV2);
    }

    /**
     *
     * 广告缓存是否可用
     * 广告加载 4 小时后视为过期
     */
    public boolean hasFreshAd(){
        // An ad counts as fresh only if it exists and loaded under 4 hours (14,400,000 ms) ago.
        return (appOpenAd != null) && isLoadedWithin(4);
    }

    /// Check how much time has elapsed since the current ad has loaded
    public final boolean isLoadedWithin(long hours) {
        // Computed in long arithmetic, for example 4 hours gives 4 * 60 * 60 * 1000 = 14,400,000
        // ms.
        return (new Date().getTime() - loadTimeMillis) < (hours * 60 * 60 * 1000);// 检查过期时间
    }

    public final void updateNetworkName(AppOpenAd ad){
        ResponseInfo responseInfo = ad.getResponseInfo();
        // Uses the ad source name of the adapter that served the ad, and falls back to the
        // mediation adapter class name when none is reported.
        AdapterResponseInfo loadedAdapter = responseInfo.getLoadedAdapterResponseInfo();
        if(loadedAdapter != null){
            this.mNetworkName = loadedAdapter.getAdSourceName();
        }else{
            this.mNetworkName = responseInfo.getMediationAdapterClassName();
        }
    }

    @Override
    public void initAd() {
        // Guards against a second initialisation; the flag is cleared again below when there is no
        // activity, so a later call can retry.
        if (mIsInit) {
            return;
        }
        mIsInit = true;

        if(mActivity == null){
            mIsInit = false;
            return;
        }
        mIsLoading = true;
        NFDebug.LogD("nf_admob", "Admob starts loading the splash screen advertisement.");

        initCallbacks();

        // The preload and direct paths are exclusive; loadCallback is created only on the direct
        // path.
        if(AdMobAdapter2.getInstance().isPreloadEnabled(this)){
            startPreload();
        }else{
            initLoadCallback();
            tryLoadAd(-1);
        }
    }

    @Override
    public boolean isReady(int type, String placeId) {
        // onInitLoad runs on every readiness check, before either branch.
        onInitLoad();
        if(AdMobAdapter2.getInstance().isPreloadEnabled(this)){
            return AppOpenAdPreloader.isAdAvailable(getAdUnitId());
        }else {
            // On the direct path, readiness needs both mIsLoaded and a fresh ad; when it is
            // missing, a load is requested as a side effect.
            boolean isReady = mIsLoaded && hasFreshAd();
            if( !isReady) {
                tryLoadAd(0);
            }
            return isReady;
        }
    }

    @Override
    public void loadAd() {
        // Skips loading while a fresh ad is cached, so repeated calls from isReady do not stack
        // requests.
        if (hasFreshAd()) {
            return;
        }

        // The base load hooks run before the SDK request is made.
        onLoad();
        onLoadBefore();
        AdRequest request = buildAdRequest();
        AppOpenAd.load(
                mActivity.getApplication(), getAdUnitId(), request,
                loadCallback
        );//加载广告
    }


    @Override
    public void showAd(String placeId){
        // Ignores the call while an ad is already showing, so one ad is not shown twice.
        if (mAdStatus == AdsStatus.Ad_Show) {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " is show");
            return;
        }
        // Ad_Ready records that a caller is waiting; if no ad is ready yet, onAdLoaded reads this
        // flag and shows the ad later.
        this.mAdStatus = AdsStatus.Ad_Ready;
        onAdShow();
        boolean is_ready = this.isReady();
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " showAd ", NFDebug.LogStr(is_ready));
        if (is_ready) {
            onAdShowReady();
            showAd();
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " showAd: The Splash ad wasn't ready yet.");
        }
    }

    @Override
    public void showAd() {
        // The status is set before the UI-thread post, so a second showAd(String) arriving
        // meanwhile is rejected.
        this.mAdStatus = AdsStatus.Ad_Show;
        if(AdMobAdapter2.getInstance().isPreloadEnabled(this)){
             // On the preload path the ad is taken from the preloader here, and its network name
             // is refreshed for revenue and event reporting.
             this.appOpenAd = AppOpenAdPreloader.pollAd(getAdUnitId());
             updateNetworkName(appOpenAd);
        }
        // The show itself is posted through TaskRunner's handler to run on the UI thread.
        TaskRunner.handler().post(this::showAppOpenAd);//显示广告
    }

}
