/*
 * Shows an AdMob banner inside the host's bottom or top container and reports its load, show,
 * click, impression and revenue events through the AdInterface callbacks. initAd picks the
 * containers by ad type, builds the AdView through initAdView, which also starts the first load,
 * and sizes the layout while keeping it hidden. showAd(String) sets the status to Ad_Ready so that
 * onAdLoaded shows the banner once loading ends. showAd() and closeAd switch the status and post
 * showBanner or hideBanner through TaskRunner.handler(), with mAdStatus as the state shared
 * between the listener and these calls.
 */
package com.nf.admob.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.nf.ad.AdsStatus;
import com.nf.ad.base.AdInterface;
import com.nf.model.NFParamAd;

import app.admob.AdMobAdapter2;

import app.log.AdLog;

import util.DensityUtil;

import res.AdContainerIds;

import constants.AdAction;

import core.TaskRunner;

public class AdBanner extends AdInterface {
    public AdView adView;
    public ViewGroup bannerContainer;
    public ViewGroup bannerWrapper;
    public AdSize adSize;
    public boolean collapsible;
    /**
     * Wrapper height in pixels while the banner is shown: the ad height converted to pixels, plus
     * 4.
     */
    public int collapsedHeight;

    public OnPaidEventListener paidEventListener;

    public AdBanner(Activity activity, NFParamAd adParam, int type) {
        super(activity, adParam, type);
    }

    /**
     * Does nothing unless the view and both containers exist. It detaches the AdView and collapses
     * the wrapper to zero height and GONE.
     */
    private void hideBanner() {
        if (adView != null && bannerWrapper != null && bannerContainer != null) {
            bannerContainer.removeView(adView);
            ViewGroup.LayoutParams wrapperParams = bannerWrapper.getLayoutParams();
            wrapperParams.height = 0;
            bannerWrapper.setVisibility(View.GONE);
        }
    }

    private void showBanner() {
        if (bannerWrapper != null && bannerContainer != null && adView != null) {
            ViewGroup.LayoutParams wrapperParams = bannerWrapper.getLayoutParams();
            wrapperParams.height = collapsedHeight;
            bannerWrapper.setVisibility(View.VISIBLE);
            // Removing first keeps addView from failing when the AdView already sits in this
            // container, since a view may have only one parent.
            bannerContainer.removeView(adView);
            bannerContainer.addView(adView);
        }
    }

    /**
     * Always the standard 320 by 50 dp banner, so collapsedHeight depends only on the pixel
     * conversion.
     */
    public final AdSize getAdSize() {
        return AdSize.BANNER;
    }

    public final void refreshNetworkName() {
        // Requires adView to be non-null. Prefers the ad source name of the adapter that served
        // the ad, falls back to the mediation adapter class name, and leaves mNetworkName
        // unchanged when there is no response info.
        ResponseInfo responseInfo = adView.getResponseInfo();
        if (responseInfo != null) {
            AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
            if (adapterResponseInfo != null)
                mNetworkName = adapterResponseInfo.getAdSourceName();
            else
                mNetworkName = responseInfo.getMediationAdapterClassName();
        }
    }

    @Override
    public void closeAd() {
        // Only a banner that is showing calls onAdClose, gets hidden and logs the close.
        if (mAdStatus == AdsStatus.Ad_Show) {
            AdLog.debug("nf_admob", AdLog.getAdTypeName(mType), " is show to closeAd!");
            onAdClose();
            TaskRunner.handler().post(() -> hideBanner());
            AdMobAdapter2.logAdStatus(AdAction.CALL_CLOSE, mType, mPlaceId, "");
        }
        AdLog.debug("nf_admob", AdLog.getAdTypeName(mType), " is closeAd!");
        // Set in every case, which also drops a pending Ad_Ready, so a load finishing later does
        // not show the banner.
        mAdStatus = AdsStatus.Ad_Close;
    }

    @Override
    public void initAd() {
        // Init runs once. The flag is cleared again when there is no activity, so that a later
        // call can retry.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        AdLog.debug("nf_admob", AdLog.getAdTypeName(mType), " init");

        // Bottom banners use an outer wrapper and an inner container; top banners use one view for both
        if ((mType == 2) || (mType == 16)) {
            bannerWrapper = mActivity.findViewById(AdContainerIds.banner_ad_container);
            bannerContainer = mActivity.findViewById(AdContainerIds.banner_ad_container1);
        } else if ((mType == 1) || (mType == 17)) {
            bannerContainer = bannerWrapper = mActivity.findViewById(AdContainerIds.banner_ad_container_top);
        }

        // Types other than 1, 2, 16 and 17, or a layout without the containers, leave the wrapper
        // null. Then no AdView is built, loadAd does nothing and isReady stays false.
        if (bannerWrapper != null) {
            bannerWrapper.setVisibility(View.VISIBLE);
            initAdView();
            final int adHeight = adSize.getHeight();
            final int adHeightPx = DensityUtil.dpToPx(mActivity.getApplicationContext(), adHeight);
            // For example, a 50 dp banner converted at density 2 is 100 px, which gives 104 px for
            // the wrapper when shown.
            collapsedHeight = adHeightPx + 4;
            ViewGroup.LayoutParams wrapperParams = bannerWrapper.getLayoutParams();
            // The container keeps the ad's height while the wrapper stays at zero and GONE until
            // showBanner restores it.
            wrapperParams.height = 0;
            ViewGroup.LayoutParams containerParams = bannerContainer.getLayoutParams();
            containerParams.height = adHeightPx;
            bannerWrapper.setVisibility(View.GONE);
        }

        // Created after initAdView returns, which is why onAdLoaded, not initAdView, attaches it
        // to the AdView.
        paidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue value) {
                AdLog.debug("nf_admob", AdLog.getAdTypeName(mType), " onPaidEvent");
                if (adView != null && adView.getResponseInfo() != null) {
                    // AdMob reports micros; 1,500,000 micros becomes 1.5.
                    double revenue = value.getValueMicros() / 1000000.0;
                    onAdSdkRevenue(mNetworkName, revenue);

                    AdMobAdapter2.trackRevenue(AdAction.CALL_Revenue, mType, value, adView.getAdUnitId(), mNetworkName,
                            adView.getResponseInfo(), mPlaceId);
                }
            }
        };
    }

    @Override
    public boolean isReady(int type, String placeId) {
        // The loaded flag counts only while an AdView exists, so after onDestroy this is false.
        if (adView!=null) {
            return mIsLoaded;
        }
        return false;
    }

    @Override
    public void loadAd() {
        AdLog.debug("nf_admob", AdLog.getAdTypeName(mType), " start loadAd!");
        if (adView != null) {
            onLoad();
            onLoadBefore();
            // Type 16 asks for a collapsible banner anchored at the bottom and 17 for one at the
            // top, through the "collapsible" network extra; other types send a plain request.
            if ((mType == 16)||(mType == 17)) {
                // Collapsible banner request
                Bundle extras = new Bundle();
                String typeCollapsible = mType == 16 ? "bottom" : "top";
                extras.putString("collapsible", typeCollapsible);

                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                adView.loadAd(adRequest);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    @Override
    public void showAd(String placeId) {
        AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(mType), " showAd!", AdLog.toText(mIsLoaded));
        // Marks a show as pending, so onAdLoaded shows the banner when loading finishes; when
        // isReady() reports true it shows at once. An empty placeId keeps the previous one, and a
        // null one throws at isEmpty.
        mAdStatus = AdsStatus.Ad_Ready;
        if (!placeId.isEmpty())
            this.mPlaceId = placeId;
        onAdShow();
        if (isReady())
            showAd();
    }

    public final void initAdView() {
        adView = new AdView(mActivity);
        // The configured Value of the ad parameters serves as the AdMob ad unit id.
        adView.setAdUnitId(mParamAd.Value);
        adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(mType), " onAdClicked: ", mNetworkName);
                onAdSdkClick(mNetworkName);
            }

            @Override
            public void onAdClosed() {
                AdLog.debug("nf_admob", AdLog.getAdTypeName(mType), " onAdClosed");
                onAdSdkClose(mNetworkName);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                refreshNetworkName();
                String code = String.valueOf(loadAdError.getCode());
                AdLog.debugJoined("nf_admob", AdLog.getAdTypeName(mType), " onAdLoadFailed: ", mNetworkName, " ,code :", code,
                        ",message:",loadAdError.getMessage());
                onAdSdkLoadFailed(code, loadAdError.getMessage());
                // After reporting the failure, hands a reload over to tryLoadAd with 0.
                tryLoadAd(0);
            }

            @Override
            public void onAdImpression() {
                AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(mType), " onAdImpression: ", mNetworkName);
                onAdSdkImpression(mNetworkName, 0);
            }

            @Override
            public void onAdLoaded() {
                refreshNetworkName();
                collapsible = adView.isCollapsible();
                AdLog.debugJoined("nf_admob", AdLog.getAdTypeName(mType), " onAdLoaded: ", mNetworkName, collapsible ? " " : " not collapsible.");
                onAdSdkLoaded(mNetworkName);
                AdMobAdapter2.logAdStatus(AdAction.CALL_AD_LOADED, mType, mPlaceId, "");
                // Completes a show that showAd(String) requested before the ad had loaded.
                if (mAdStatus == AdsStatus.Ad_Ready)
                    showAd();
                adView.setOnPaidEventListener(paidEventListener);
            }

            @Override
            public void onAdOpened() {
                AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(mType), mNetworkName, "  onAdOpened");
            }
        });
        loadAd();
    }

    @Override
    public void showAd() {
        onAdShowReady();
        // Ad_Show lets closeAd hide the banner later. The view work is posted through
        // TaskRunner.handler().
        mAdStatus = AdsStatus.Ad_Show;
        TaskRunner.handler().post(() -> showBanner());
        AdMobAdapter2.logAdStatus(AdAction.CALL_AD_SHOW, mType, mPlaceId, "");
    }

}
