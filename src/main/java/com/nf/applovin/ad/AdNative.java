/*
 * Loads, shows and refreshes a single AppLovin MAX native ad inside a fixed container view of the
 * activity. initAd builds the loader, its listeners and a template view, then calls loadAd. loadAd
 * releases the current ad and requests a new one into that template, and onNativeAdLoaded stores
 * the result and calls showAd when a show is pending. showAd puts the view in the container and
 * schedules the next reload through tryLoadAd, which posts a delayed "Load" message via
 * NFAppLovinMax. mAdStatus and mOldAdStatus together decide whether loadAd runs and whether a
 * freshly loaded ad is shown at once.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.nf.ad.AdInterface;
import com.nf.ad.AdObject;
import com.nf.analytics.NFAnalytics;
import com.nf.applovin.NFAppLovinMax;
import com.nf.common.lib.R;
import com.nf.constant.CallBackStatus;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

import java.util.concurrent.TimeUnit;

public class AdNative extends AdInterface {

    private MaxNativeAdLoader mNativeAdLoader;
    private MaxAd mNativeAd;
    /**
     * View of the loaded ad that showAd adds to the container; onNativeAdLoaded sets it and
     * onDestroy clears it, so non-null means a loaded ad that has not yet been released.
     */
    private MaxNativeAdView mNativeAdView;
    /**
     * Template view built once in initAd from the binder and passed to every load request.
     */
    private MaxNativeAdView mLoadNativeAdView;
    /**
     * Load state used by loadAd: 2 after a show (and at start, so the first load goes ahead), 0
     * once a load starts, 4 after a failed load. Example: after a load with no show since, it
     * stays 0 and mNativeAdView is set, so loadAd returns without requesting again.
     */
    private int mOldAdStatus = 2;

    ViewGroup adContainer;//广告父视图

    public AdNative(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
    }

    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        // mIsInit is set back to false here so that a later call, once an activity exists, can
        // initialize again.
        if (mActivity==null){
            mIsInit = false;
            return;
        }
        mNativeAdLoader = new MaxNativeAdLoader(mParamAd.Value,mActivity);
        mNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                NFDebug.LogD("nf_max_lib",NFDebug.LogAdType(mType),
                        " onNativeAdLoaded: ",ad.getAdUnitId(),"加载成功");
                NFAnalytics.Analytics_nb("nf_max_lib","ad_sdk_load_success","success","","");

                // Releases any ad the loader still holds before keeping the new one.
                if (mNativeAd != null) {
                    mNativeAdLoader.destroy(mNativeAd);
                    mNativeAd = null;
                }
                mIsLoading = false;
                // Resetting the counter restarts the failure backoff at 2 seconds.
                mRetryAttempt = 0;
                mNativeAd = ad;
                mNativeAdView = nativeAdView;
                mIsLoaded = true;
                // A showAd call that came in before loading finished left mAdStatus at 1, and a
                // reload of a shown ad left it at 5, so the ad is shown now.
                if (mAdStatus==1||mAdStatus==5){
                    showAd("");
                }
            }


            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                NFDebug.LogD("nf_max_lib",NFDebug.LogAdType(mType),
                        " onNativeAdLoadFailed : code ",NFDebug.LogStr(error.getCode()),",Message:",error.getMessage());
                NFAnalytics.Analytics_nb("nf_max_lib","ad_sdk_load_fail","fail","",
                        NFAppLovinMax.getInstance().GetErrCode(error.getCode()));

                // Status 4 makes the next loadAd skip its check for an unshown loaded ad and
                // request again.
                mOldAdStatus = 4;
                mIsLoading = false;
                mRetryAttempt++;
                // Backoff is 2^min(6, attempts) seconds: attempt 1 waits 2 s, attempt 3 waits 8 s,
                // and attempt 6 or later waits 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRetryAttempt)));
                tryLoadAd(delayMillis);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                NFDebug.LogD("nf_max_lib",NFDebug.LogAdType(mType),
                        " onNativeAdClicked: ",ad.getAdUnitId()," 点击");
                NFAnalytics.Analytics_nb("nf_max_lib","ad_sdk_clicked",mPlaceId,"","");
            }

            @Override
            public void onNativeAdExpired(final MaxAd ad) {
                NFDebug.LogD("nf_max_lib",NFDebug.LogAdType(mType),
                        " onNativeAdExpired: ",ad.getAdUnitId(),"到期");
            }
        });
        mNativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                // Each paid revenue event is forwarded to NFAppLovinMax with the current type and
                // placement.
                NFAppLovinMax.AddListener(CallBackStatus.CALL_Revenue,mType,mPlaceId,"",false,maxAd);
            }
        });

        // Type 8 uses the banner container and every other type uses the top native container; if
        // the activity has no such view, adContainer stays null and loadAd and showAd return
        // early.
        if (mType==8){
            adContainer = mActivity.findViewById(R.id.ad_native_banner);
        }
        else{
            adContainer = mActivity.findViewById(R.id.native_container_top);
        }

        // Maps the library's custom layout and its child ids to the native ad assets, so each
        // loaded ad is rendered into that layout.
        final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( com.nf.applovin_max_2_lib.R.layout.native_custom_ad_view )
                .setTitleTextViewId( com.nf.applovin_max_2_lib.R.id.title_text_view )
                .setBodyTextViewId( com.nf.applovin_max_2_lib.R.id.body_text_view )
                .setAdvertiserTextViewId( com.nf.applovin_max_2_lib.R.id.advertiser_text_view )
                .setIconImageViewId( com.nf.applovin_max_2_lib.R.id.icon_image_view )
                .setMediaContentViewGroupId( com.nf.applovin_max_2_lib.R.id.media_view_container )
                .setOptionsContentViewGroupId( com.nf.applovin_max_2_lib.R.id.ad_options_view )
                .setCallToActionButtonId( com.nf.applovin_max_2_lib.R.id.cta_button )
                .build();
        mLoadNativeAdView = new MaxNativeAdView( binder,mActivity);
        loadAd();
    }

    @Override
    public void loadAd() {
        // Unless the last load failed, a loaded ad that has not been shown since is kept instead
        // of being replaced.
        if (mOldAdStatus!=4){
            if (mNativeAdView!=null&&mOldAdStatus!=2){
                NFDebug.LogD("nf_max_lib",NFDebug.LogAdType(mType),
                        " loadAd: 不用重新加载");
                // Clears the flag that tryLoadAd set, so a later tryLoadAd can schedule again.
                mIsLoading = false;
                return;
            }

            NFDebug.LogD("nf_max_lib",NFDebug.LogAdType(mType),
                    " loadAd:"+mOldAdStatus);
        }

        if (mActivity==null||adContainer==null){
            return;
        }

        // Marks a load in progress; the value stays until a show or a failure changes it.
        mOldAdStatus = 0;
        // A shown ad moves to status 5 during a reload, so onNativeAdLoaded shows the new one and
        // closeAd still hides it.
        if (mAdStatus==2){
            mAdStatus = 5;
        }
        NFDebug.LogD("nf_max_lib",NFDebug.LogAdType(mType),
                " loadAd:");
        NFAnalytics.Analytics_nb("nf_max_lib","ad_load","load","","");
        // Releases the current ad and clears mNativeAdView and mIsLoaded before the new request.
        onDestroy();
        // The result arrives in onNativeAdLoaded or onNativeAdLoadFailed.
        mNativeAdLoader.loadAd(mLoadNativeAdView);
    }

    @Override
    public void showAd(final String cpPlaceId) {
        // An ad already on screen is not shown again.
        if (mAdStatus==2){
            return;
        }

        // An empty placement id keeps the previous one, which is how onNativeAdLoaded calls
        // showAd.
        if (!cpPlaceId.isEmpty()){
            mPlaceId = cpPlaceId;
        }
        if(NFString.IsNullOrEmpty(mPlaceId)){
            mPlaceId = "null";
        }
        // Status 1 records the request; if nothing is loaded yet, onNativeAdLoaded calls showAd
        // again when the ad arrives.
        mAdStatus = 1;
        if (!mIsLoaded){
            return;
        }
        mAdStatus = 2;
        // Copying 2 into mOldAdStatus lets the next loadAd replace this ad.
        mOldAdStatus = mAdStatus;
        if (mActivity==null||adContainer==null||mNativeAdView==null){
            return;
        }

        NFAnalytics.Analytics_nb("nf_max_lib","ad_show",mPlaceId,"","");
        // Container changes are posted to the UI thread, since Android views may only be changed
        // there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(adContainer!=null&&mNativeAdView!=null){
                        // Old views are removed first so the container holds only this ad.
                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.addView(mNativeAdView);
                        // Delay 0 makes tryLoadAd use the refresh interval, so a new ad is
                        // requested while this one is displayed.
                        tryLoadAd(0);
                    }
                } catch (Exception e) {
                    NFNotification.PushData("Firebase_Data_Log","LogException",e);
                    NFNotification.PushData("postCatchedException","customize",e.getMessage());
                }
            }
        });
    }

    @Override
    public void closeAd() {
        // Only a shown ad, or one shown and being reloaded, has a view to remove; the container
        // itself is left visible.
        if (mAdStatus==2||mAdStatus==5){

            if (adContainer!=null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(adContainer!=null){
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
                            NFNotification.PushData("postCatchedException", "customize", e.getMessage());
                        }
                    }
                });
            }

            NFAnalytics.Analytics_nb("nf_max_lib","ad_close",mPlaceId,"","");
        }
        // Status 3 is set in every case, which also cancels a pending show (status 1), because
        // onNativeAdLoaded only shows on 1 or 5.
        mAdStatus = 3;
    }

    private void tryLoadAd(long delayMillis){
        // Allows one scheduled or running load at a time; mIsLoading is cleared by the load
        // callbacks or by loadAd when it skips.
        if (mIsLoading){
            return;
        }

        // Zero means a display refresh: 180000 ms (3 minutes) by default, or RefreshTime seconds
        // from this ad's config when that is non-zero, e.g. RefreshTime 60 gives 60000 ms.
        if (delayMillis==0){
            delayMillis = 180000;
            AdObject object = GameEntry.AdManager().GetAdObjectByIdx(mType,mIdx);
            if (object!=null&&object.mAdConfigData!=null){
                if (object.mAdConfigData.RefreshTime!=0){
                    delayMillis = object.mAdConfigData.RefreshTime*1000L;
                }
            }
        }
        mIsLoading = true;
        // Posts a delayed "Load" message for this ad's key and type to NFAppLovinMax.
        NFAppLovinMax.getInstance().SendMessageDelayed(mMapKey,"Load",mType,delayMillis);
    }

    @Override
    public boolean isReady(int type,String placeId) {
        // Ignores type and placeId and reports only whether an ad is loaded.
        return mIsLoaded;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

        // loadAd calls this before every request, not only at teardown; it releases the ad but
        // does not remove its view from the container.
        if (mNativeAd != null) {
            mNativeAdLoader.destroy(mNativeAd);
            mNativeAd = null;
        }

        if (adContainer!=null) {
            adContainer.setVisibility(View.VISIBLE);
        }
        mNativeAdView = null;
        mIsLoaded = false;
    }

    @Override
    public void onResume() {

    }
}
