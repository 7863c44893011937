/*
 * Loads an AdMob native ad, binds it into one reused NativeAdView, and shows that view in
 * containers chosen by ad type, passing load, click, impression and revenue events to the
 * AdInterface base. initAd finds and sizes the containers, calls createListeners (which also
 * inflates the ad view), then starts a request. The loaded listener keeps the newest NativeAd,
 * destroys the previous one, and calls showAd if a show was already asked for. showAd and closeAd
 * change mAdStatus on the calling thread, but all view work is posted to TaskRunner's handler.
 */
package com.nf.admob.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.nf.ad.AdsStatus;
import com.nf.ad.base.AdInterface;
import com.nf.model.NFParamAd;

import java.util.Objects;

import app.admob.DimenIds;
import app.admob.LayoutIds;
import app.admob.AdMobAdapter2;
import app.admob.AdViewIds;

import app.log.AdLog;

import com.nf.util.AppInfoUtil;
import util.DensityUtil;

import res.AdContainerIds;

import constants.AdAction;

import core.TaskRunner;

public class AdNativeBanner extends AdInterface {
    /**
     * The latest ad accepted by the loaded listener; isReady checks only whether this is non-null.
     * It is destroyed when replaced or in onDestroy.
     */
    public NativeAd nativeAd;
    /**
     * Shown and hidden as a whole; for type 9 it is the same object as secondaryContainer.
     */
    public ViewGroup primaryContainer;
    /**
     * Holds the ad view itself; showBanner empties it before adding the ad view.
     */
    public ViewGroup secondaryContainer;
    /**
     * Set by createListeners, so requestNativeAd must not run before it.
     */
    public OnPaidEventListener paidEventListener;
    public NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    public AdListener adListener;
    /**
     * Inflated once in createListeners and reused for every ad. If inflation throws it stays null,
     * and showBanner then only makes the container visible.
     */
    public NativeAdView nativeAdView;

    public AdNativeBanner(Activity activity, NFParamAd paramAdData, int type) {
        super(activity, paramAdData, type);
    }

    /**
     * Only the container is hidden; the ad view stays attached for the next showBanner.
     */
    private void hideBanner() {
        if (this.primaryContainer != null) {
            this.primaryContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the handler thread. primaryContainer is used without a null check because showAd
     * posts this only after checking both containers.
     */
    private void showBanner() {
        if (this.nativeAdView != null) {
            bindAdToView(this.nativeAd, this.nativeAdView);
            // The same view object is reused, so it is detached first; adding a view that already
            // has a parent throws IllegalStateException.
            this.secondaryContainer.removeAllViews();
            this.secondaryContainer.addView(this.nativeAdView);
        }
        this.primaryContainer.setVisibility(View.VISIBLE);
        tryLoadAd(30000L);
    }

    /**
     * Any exception is logged, not rethrown, so a request that fails here produces no
     * onAdFailedToLoad callback and no retry.
     */
    public final void requestNativeAd() {
        try {
            onLoad();
            onLoadBefore();
            // The ad unit id comes from mParamAd.Value.
            AdLoader.Builder builder = new AdLoader.Builder(this.mActivity, this.mParamAd.Value);
            builder.forNativeAd(this.nativeAdLoadedListener);
            AdLoader adLoader = builder.withAdListener(this.adListener).build();
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        } catch (Exception e) {
            AdLog.logException("nf_admob", e);
        }
    }

    /**
     * Registers the four asset views from the layout and then fills them. The headline and
     * call-to-action views must exist, or requireNonNull throws.
     */
    public final void bindAdToView(NativeAd ad, NativeAdView adView) {
        if (adView == null)
            return;
        adView.setHeadlineView(adView.findViewById(AdViewIds.native_banner_headline));
        adView.setBodyView(adView.findViewById(AdViewIds.native_banner_body));
        adView.setCallToActionView(adView.findViewById(AdViewIds.native_banner_call_to_action));
        adView.setIconView(adView.findViewById(AdViewIds.native_banner_app_icon));
        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(ad.getHeadline());
        // A missing body uses INVISIBLE, so the view keeps its space; a missing icon below uses
        // GONE, so its space collapses.
        if (ad.getBody() == null && adView.getBodyView() != null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else if (adView.getBodyView() != null) {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Called after the asset views are registered, so the SDK attaches the ad to the filled-in
        // layout.
        adView.setNativeAd(ad);
    }

    /**
     * Prefers the ad source name of the adapter that served the ad and falls back to the mediation
     * adapter class name. If there is no ResponseInfo, mNetworkName keeps its earlier value.
     */
    public final void readNetworkName(NativeAd ad) {
        ResponseInfo ri = ad.getResponseInfo();
        if (ri != null) {
            AdapterResponseInfo ari = ri.getLoadedAdapterResponseInfo();
            if (ari != null) {
                this.mNetworkName = ari.getAdSourceName();
            } else {
                this.mNetworkName = ri.getMediationAdapterClassName();
            }
        }
    }

    public final void createListeners() {
        this.paidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                AdLog.debugWithFields("nf_admob",
                        AdLog.getAdTypeName(AdNativeBanner.this.mType), " onPaidEvent: ", AdNativeBanner.this.mNetworkName);
                if (AdNativeBanner.this.nativeAd != null && AdNativeBanner.this.nativeAd.getResponseInfo() != null) {
                    // The SDK reports micros; for example, 1,500,000 micros becomes 1.5.
                    double money = adValue.getValueMicros() / 1000000.0D;
                    AdNativeBanner.this.onAdSdkRevenue(AdNativeBanner.this.mNetworkName, money);
                    AdMobAdapter2.trackRevenue(AdAction.CALL_Revenue, AdNativeBanner.this.mType, adValue, AdNativeBanner.this.mParamAd.Value, AdNativeBanner.this.mNetworkName, AdNativeBanner.this.nativeAd.getResponseInfo(), AdNativeBanner.this.mPlaceId);
                }
            }
        };
        try {
            this.nativeAdView = (NativeAdView) this.mActivity.getLayoutInflater().inflate(LayoutIds.admob_native_banner_unified, null);
        } catch (Exception e) {
            AdLog.logException("nf_admob", e);
        }
        this.nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd loadedAd) {
                AdNativeBanner.this.readNetworkName(loadedAd);
                AdLog.logSuccess("nf_admob",
                        AdLog.getAdTypeName(AdNativeBanner.this.mType), " onNativeAdLoaded: ", AdNativeBanner.this.mNetworkName, " ad loaded successfully");
                AdNativeBanner.this.onAdSdkLoaded(AdNativeBanner.this.mNetworkName);
                // An ad that arrives after the activity is finishing, destroyed or changing
                // configuration is destroyed at once instead of stored.
                if (!AdNativeBanner.this.mActivity.isDestroyed() && !AdNativeBanner.this.mActivity.isFinishing() && !AdNativeBanner.this.mActivity.isChangingConfigurations()) {
                    // Destroys the previous ad before replacing it, so only one ad is held.
                    if (AdNativeBanner.this.nativeAd != null) {
                        AdNativeBanner.this.nativeAd.destroy();
                    }
                    AdNativeBanner.this.nativeAd = loadedAd;
                    AdNativeBanner.this.nativeAd.setOnPaidEventListener(AdNativeBanner.this.paidEventListener);
                    AdMobAdapter2.logAdStatus(AdAction.CALL_AD_LOADED, AdNativeBanner.this.mType, AdNativeBanner.this.mPlaceId, "");
                    // Ad_Ready means showAd ran before any ad was ready. The empty placeId makes
                    // showAd keep the stored mPlaceId.
                    if (AdNativeBanner.this.mAdStatus == AdsStatus.Ad_Ready || AdNativeBanner.this.mAdStatus == AdsStatus.Ad_Show)
                        AdNativeBanner.this.showAd("");
                } else {
                    loadedAd.destroy();
                }
            }
        };
        this.adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                AdLog.debugWithFields("nf_admob",
                        AdLog.getAdTypeName(AdNativeBanner.this.mType), " onAdClicked: ", AdNativeBanner.this.mNetworkName);
                AdNativeBanner.this.onAdSdkClick(AdNativeBanner.this.mNetworkName);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String loadErrorCode = String.valueOf(loadAdError.getCode());
                AdLog.logFailure("nf_admob",
                        AdLog.getAdTypeName(AdNativeBanner.this.mType), " onAdLoadFailed: ", AdNativeBanner.this.mNetworkName, " failed, code :", loadErrorCode, ", msg : ", loadAdError.getMessage());
                onAdSdkLoadFailed(loadErrorCode, loadAdError.getMessage());
                // A failed load asks the base class to load again with a zero argument.
                AdNativeBanner.this.tryLoadAd(0L);
            }

            @Override
            public void onAdImpression() {
                AdLog.debugWithFields("nf_admob",
                        AdLog.getAdTypeName(AdNativeBanner.this.mType), " onAdImpression: ", AdNativeBanner.this.mNetworkName);
                // The impression is reported with 0.0; revenue is reported separately through
                // paidEventListener.
                AdNativeBanner.this.onAdSdkImpression(AdNativeBanner.this.mNetworkName, 0.0D);
            }

            @Override
            public void onAdLoaded() {
                AdLog.debugWithFields("nf_admob",
                        AdLog.getAdTypeName(AdNativeBanner.this.mType), " onAdLoaded\uFF1A", AdNativeBanner.this.mNetworkName);
            }

            @Override
            public void onAdOpened() {
                AdLog.log("nf_admob",
                        AdLog.getAdTypeName(AdNativeBanner.this.mType), " onAdOpened");
            }

            @Override
            public void onAdClosed() {
                AdLog.debugWithFields("nf_admob",
                        AdLog.getAdTypeName(AdNativeBanner.this.mType), " onAdClosed: ", AdNativeBanner.this.mNetworkName);
                AdNativeBanner.this.tryLoadAd(0L);
            }
        };
    }

    /**
     * Both arguments are ignored.
     */
    @Override
    public boolean isReady(int type, String placeId) {
        return (this.nativeAd != null);
    }

    @Override
    public void initAd() {
        // Only the first successful call does any work.
        if (this.mIsInit)
            return;
        this.mIsInit = true;
        if (this.mActivity == null) {
            // The flag is reset so that a later call with an activity can still initialise.
            this.mIsInit = false;
            return;
        }
        AdLog.log("nf_admob",
                AdLog.getAdTypeName(this.mType), " init");
        // Type 8 uses two separate containers, and type 9 uses one container for both roles. Any
        // other type leaves both null, so loadAd never sends a request.
        if (this.mType == 8) {
            this.primaryContainer = this.mActivity.findViewById(AdContainerIds.ad_native_banner);
            this.secondaryContainer = this.mActivity.findViewById(AdContainerIds.ad_native_banner1);
        } else if (this.mType == 9) {
            this.primaryContainer = this.mActivity.findViewById(AdContainerIds.native_container_top);
            this.secondaryContainer = this.primaryContainer;
        }
        if (this.primaryContainer != null) {
            this.primaryContainer.setVisibility(View.GONE);
            // Both casts need the containers' parents to supply MarginLayoutParams.
            ViewGroup.MarginLayoutParams bp = (ViewGroup.MarginLayoutParams) this.primaryContainer.getLayoutParams();
            // The outer container gets 2 dp more than the inner one; for example, a dimen of 60
            // gives 62 dp and 60 dp. For type 9 both names refer to the same LayoutParams, so the
            // second line wins and the height becomes 60 dp.
            bp.height = DensityUtil.dpToPx(this.mActivity, AppInfoUtil.getDimen(DimenIds.lib_native_banner_height) + 2);
            ViewGroup.MarginLayoutParams sp = (ViewGroup.MarginLayoutParams) this.secondaryContainer.getLayoutParams();
            sp.height = DensityUtil.dpToPx(this.mActivity, AppInfoUtil.getDimen(DimenIds.lib_native_banner_height));
        }
        // This must run before loadAd, because requestNativeAd passes the listener fields to the
        // builder.
        createListeners();
        loadAd();
    }

    @Override
    public void loadAd() {
        AdLog.log("nf_admob",
                AdLog.getAdTypeName(this.mType), " start loadAd!");
        // Without a container there is nowhere to show an ad, so no request is made.
        if (this.primaryContainer != null) {
            requestNativeAd();
        }
    }

    @Override
    public void closeAd() {
        // Close hooks and hiding run only for an ad that is showing.
        if (this.mAdStatus == AdsStatus.Ad_Show) {
            onAdClose();
            TaskRunner.handler().post(() -> hideBanner());
            AdMobAdapter2.logAdStatus(AdAction.CALL_CLOSE, this.mType, this.mPlaceId, "");
        }
        // The status is set on every call. This also clears a pending Ad_Ready, so a later load
        // does not show the ad automatically.
        this.mAdStatus = AdsStatus.Ad_Close;
    }

    @Override
    public void showAd(String placeId) {
        AdLog.log("nf_admob",
                AdLog.getAdTypeName(this.mType), " showAd!" + this.mIsLoaded);
        // Ad_Ready is set first, so if no ad is ready, the loaded listener calls showAd again once
        // one arrives.
        this.mAdStatus = AdsStatus.Ad_Ready;
        // placeId must not be null, since isEmpty is called on it; an empty string keeps the
        // stored place.
        if (!placeId.isEmpty())
            this.mPlaceId = placeId;
        onAdShow();
        if (isReady()) {
            this.mAdStatus = AdsStatus.Ad_Show;
            if (this.mActivity != null && this.primaryContainer != null && this.secondaryContainer != null) {
                onAdShowReady();
                TaskRunner.handler().post(() -> showBanner());
            }
            AdMobAdapter2.logAdStatus(AdAction.CALL_AD_SHOW, this.mType, this.mPlaceId, "");
        } else {
            // With no ad ready, the adapter singleton's changeScene is called with this instance.
            AdMobAdapter2.getInstance().changeScene(this);
        }
    }

    @Override
    public void onDestroy() {
        // Only the ad is released; the inflated view and the container references are kept.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
    }
}
