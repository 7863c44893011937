/*
 * Singleton that runs AppLovin MAX ads for the shared ad core. getInstance creates it once and
 * registers it with AdCore; initMax then builds the per-type ad objects once and can start SDK
 * setup, which runs on a thread pool. That setup applies consent, initializes AppLovin, then
 * starts the optional Amazon and TaurusX integrations. Load, check, show and close calls for each
 * ad type are passed to the ad object that getAdObj picks. The static AddListener overloads turn
 * ad events into AdInfo callbacks for the app listener and send revenue to any tracker modules
 * that are present.
 */
package com.nf.applovin.core;

import android.content.Context;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.nf.ad.AdAdapter;
import com.nf.ad.AdListener;
import com.nf.ad.base.AdBase;
import com.nf.ad.base.AdInterface;
import com.nf.ad.data.AdAnalytics;
import com.nf.ad.data.AdInfo;
import com.nf.ad.data.AdParam;
import com.nf.ad.data.AdRevenueData;
import com.nf.applovin.core.ad.AdBanner;
import com.nf.applovin.core.ad.AdInterstitial;
import com.nf.applovin.core.ad.AdNative;
import com.nf.applovin.core.ad.AdNativeBanner;
import com.nf.applovin.core.ad.AdReward;
import com.nf.applovin.core.ad.AdSplash;
import com.nf.base.AdProvider;
import com.nf.pool.thread.NFThreadPool;
import com.nf.util.debug.NFDebug;
import com.taurusx.tax.api.TaurusXAds;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import define.AdCallType;

import util.DebugTool;
import util.PermissionHelper;
import util.StringUtil;

import core.AdCore;

public class ApplovinMaxMgr extends AdBase {
    /**
     * Created lazily by getInstance; every static entry point goes through it.
     */
    public static ApplovinMaxMgr instance = null;
    /**
     * Stops the ad units from being created twice when initMax is called more than once.
     */
    public boolean initialized = false;

    /**
     * Amazon adapter found by reflection in initSdkAsync; stays null when that lookup returns
     * nothing, so getAdapter can return null.
     */
    public AdAdapter adapter;

    @Keep
    private ApplovinMaxMgr() {
        super();
        logVersionName("nf_max", "com.nf.applovin.core.BuildConfig");
    }

    /**
     * On first use the instance runs init(), then gets its log tag and is registered with AdCore
     * under "nf_ad"; later calls return the same object.
     */
    public static ApplovinMaxMgr getInstance() {
        if (instance == null) {
            instance = new ApplovinMaxMgr();
            instance.init();
            instance.mTagName = "nf_max";
            AdCore.getInstance().addAdapters("nf_ad", instance);
        }
        return instance;
    }

    // Logs the mediation waterfall of a failed load, only in debug builds
    public void logWaterfall(MaxError error, int adType) {
        if (!NFDebug.IsDebug()) {
            return;
        }
        // A failed load may carry no waterfall, in which case nothing is logged.
        MaxAdWaterfallInfo waterfall = error.getWaterfall();
        if (waterfall == null) {
            return;
        }
        NFDebug.LogW("nf_max", NFDebug.LogAdType(adType), " onAdLoadFailed: Waterfall Name: ", waterfall.getName(),
                " and Test Name: ", waterfall.getTestName());
        NFDebug.LogW("nf_max", NFDebug.LogAdType(adType), " onAdLoadFailed: Waterfall latency was: ",
                NFDebug.LogStr(waterfall.getLatencyMillis()), " milliseconds");
        // Logs one line for each mediated network, with its latency, credentials and error.
        for (MaxNetworkResponseInfo networkResponse : waterfall.getNetworkResponses()) {
            NFDebug.LogW("nf_max", NFDebug.LogAdType(adType), " onAdLoadFailed: Network -> ",
                    NFDebug.LogStr(networkResponse.getMediatedNetwork()), "\n...latency: ",
                    NFDebug.LogStr(networkResponse.getLatencyMillis()), "\n...credentials: ",
                    NFDebug.LogStr(networkResponse.getCredentials()), " milliseconds", "\n...error: ",
                    NFDebug.LogStr(networkResponse.getError()));
        }
    }

    public AdAdapter getAdapter() {
        return adapter;
    }

    /**
     * Empty hook that initSdk calls right after queuing the async setup, so it runs before the
     * AppLovin SDK has finished initializing.
     */
    public final void onInitReady() {
    }

    /**
     * Setup runs once, but each call with initSdkNow true calls initSdk again; passing false
     * builds the ad units and leaves SDK start to a later call.
     */
    public void initMax(boolean initSdkNow) {
        if (!initialized) {
            initialized = true;
            super.initActivity();
            AdAnalytics.SetPlatform("max");
            setParaObject("Max");
            createAdUnits();
        }
        if (initSdkNow) {
            initSdk();
            if (NFDebug.IsDebug()) {
                DebugTool.start();
            }
        }
    }

    /**
     * Each entry pairs a config key for the unit id, and optionally an Amazon unit key, with an ad
     * class and a numeric ad type: 7 splash, 2 banner, 1 top banner, 8 and 9 native banner, 3
     * interstitial, 14 graphic interstitial, 4 rewarded, 5 native. Types 3 and 4 are the ones
     * PamManager has groups for.
     */
    public final void createAdUnits() {
        NFDebug.LogD("nf_max","init new obj");
        creatorAd("lib_splash_unit_Id", AdSplash.class, 7);
        creatorAd("lib_b_unit_Id", "lib_amazon_b_unit_Id", AdBanner.class, 2);
        creatorAd("lib_b_top_unit_Id", "lib_amazon_b_top_unit_Id", AdBanner.class, 1);
        creatorAd("lib_nb_unit_Id", AdNativeBanner.class, 8);
        creatorAd("lib_nb_top_unit_Id", AdNativeBanner.class, 9);
        creatorAd("lib_int_unit_Id", "lib_amazon_int_unit_Id", AdInterstitial.class, 3);
        creatorAd("lib_int_graphic_unit_Id", AdInterstitial.class, 14);
        creatorAd("lib_rv_unit_Id", "lib_amazon_rv_unit_Id", AdReward.class, 4);
        creatorAd("lib_native_unit_Id", AdNative.class, 5);
        initNewObjEnd();
    }

    /**
     * Runs on a pool thread from initSdk, so the listener's initStartSdk callback also fires off
     * the main thread.
     */
    public final void initSdkAsync() {
        if (getListener() != null) {
            getListener().initStartSdk();
        }
        AdProvider mAdmobCmpProvider = (AdProvider) AdCore.getInstance().getModule("nf_google_cmp");
        // With the Google CMP module present and ready, AppLovin gets consent and do-not-sell off,
        // and Columbus gets consent true; otherwise only Columbus is set, to false, and AppLovin's
        // privacy settings are not touched here.
        if (mAdmobCmpProvider != null && mAdmobCmpProvider.getReady()) {
            AppLovinPrivacySettings.setHasUserConsent(true);
            AppLovinPrivacySettings.setDoNotSell(false);

            setColumbusConsent(true, NFDebug.IsDebug1(NFDebug.DebugKey));
        } else {
            setColumbusConsent(false, NFDebug.IsDebug1(NFDebug.DebugKey));
        }
        AdAnalytics.AnaInit();
        // The SDK key comes from the parameter object under "lib_applovin_sdk_key_here"; the
        // mediation provider is "max" and one fixed segment is attached.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                .builder(mParaObject.getString("lib_applovin_sdk_key_here"))
                .setMediationProvider("max")
                .setSegmentCollection(MaxSegmentCollection
                        .builder()
                        .addSegment(new MaxSegment(849, Arrays.asList(1, 3)))
                        .build()
                ).build();
        // The AppLovin SDK reports initialization through this callback later, so the Amazon and
        // TaurusX setup below does not wait for it; initSdkFinish is sent before the sub-SDKs
        // start.
        AppLovinSdk.getInstance(getActivity()).initialize(initConfig,
                new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                        AdAnalytics.AnaInitSuccess();
                        if (getListener() != null) {
                            getListener().initSdkFinish();
                        }
                        initSubSdK();
                    }
                }
        );
        // Amazon is reached only by reflection and is initialized with "lib_amazon_id" only when
        // an adapter comes back.
        adapter = (AdAdapter) PermissionHelper.callStatic("com.nf.applovin.core.amazon.ApplovinAmazon","getInstance");
        if (null != adapter) {
            String appId = mParaObject.getString("lib_amazon_id");
            adapter.init(appId);
        }
        initTaurusX();
    }

    /**
     * An empty "lib_taurusx_app_id" skips TaurusX; a missing class, missing method or failing call
     * is logged as a warning and not rethrown.
     */
    public final void initTaurusX() {
        try {
            Class.forName("com.taurusx.tax.api.TaurusXAds");
            String appId = mParaObject.getString("lib_taurusx_app_id");
            if (!StringUtil.isEmpty(appId)) {
                Method method = TaurusXAds.class.getMethod("init", Context.class, String.class);
                method.invoke(null, getActivity(), appId);
            }
        } catch (
                ClassNotFoundException |
                InvocationTargetException |
                NoSuchMethodException |
                IllegalAccessException e) {
            NFDebug.LogW("nf_max", "initTaurusXAds error :", e.getLocalizedMessage());
        }
    }


    /**
     * Verbose SDK logging is turned on only when ad logging is enabled; the rest of the setup runs
     * on NFThreadPool, so this returns right away.
     */
    @Override
    public void initSdk() {
        if (NFDebug.IsAdLog()) {
            AppLovinSdk.getInstance(getActivity()).getSettings().setVerboseLogging(true);
        }
        NFThreadPool.Submit("applovin sdk init", () -> {
            this.initSdkAsync();
        });
        onInitReady();
    }

    @Override
    public void initSubSdK() {
        super.initSubSdK();
    }

    /**
     * Reaches the Columbus SDK only through reflection, so if it is absent the call just logs a
     * warning.
     */
    public final void setColumbusConsent(boolean consent, boolean debugOn) {
        try {
            Class<?> adGlobalSdk = Class.forName("com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk");
            Method gdprConsentMethod = adGlobalSdk.getMethod("setGDPRConsent", Boolean.class);
            Method debugMethod = adGlobalSdk.getMethod("setDebugOn", boolean.class);
            gdprConsentMethod.invoke(null, consent);
            debugMethod.invoke(null, debugOn);
        } catch (
                ClassNotFoundException |
                InvocationTargetException |
                NoSuchMethodException |
                IllegalAccessException e) {
            NFDebug.LogW("nf_max", "setColumbus error :", e.getLocalizedMessage());
        }
    }


    /**
     * Does nothing without an ad or the "nf_pangle_track" module; each report gets a new random
     * event id, and the country comes from the AppLovin SDK configuration.
     */
    public void reportPangleRevenue(final MaxAd ad) {
        track.AdTracker mPangleTracker = (track.AdTracker) AdCore.getInstance().getModule("nf_pangle_track");
        if (ad == null || mPangleTracker == null) return;
        JSONObject extra = new JSONObject();
        try {
            extra.put("event_id", UUID.randomUUID());
            extra.put("revenue", ad.getRevenue());
            extra.put("country_code", AppLovinSdk.getInstance(getActivity()).getConfiguration().getCountryCode());
            extra.put("network_name", ad.getNetworkName());
            extra.put("ad_unit_id", ad.getAdUnitId());
            extra.put("ad_format", ad.getFormat().toString());
            extra.put("placement", ad.getPlacement());
            extra.put("network_placement", ad.getNetworkPlacement());
            extra.put("device_ad_mediation_platform", "applovin_max_sdk");
            NFDebug.LogD("nf_max", "AdRevenue", NFDebug.LogStr(extra));
            mPangleTracker.trackEvent("AdRevenue", extra);
        } catch (JSONException e) {
            NFDebug.LogW("nf_max", "adRevenue pangle Json  error :", e.getLocalizedMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The id is only logged; the readiness check uses the ad object that getAdObj returns for the
     * type with index 1, and is false when there is none.
     */
    @Override
    public boolean checkAD(int type, String id) {
        NFDebug.LogD("nf_max", NFDebug.LogAdType(type), " check Ad");
        boolean mIsReady = false;
        AdInterface adInterface = this.getAdObj(type, 1);
        if (adInterface != null) {
            mIsReady = adInterface.isReady();
        } else {
            NFDebug.LogD("nf_max", NFDebug.LogAdType(type), " close ad obj is null");
        }
        return mIsReady;
    }

    /**
     * Loads through the same type-and-index lookup as checkAD; the id only appears in the log.
     */
    @Override
    public void onLoadAD(int type, String id) {
        NFDebug.LogD("nf_max", NFDebug.LogAdType(type), " onLoad ad ", id);
        AdInterface adInterface = this.getAdObj(type, 1);
        if (adInterface != null) {
            adInterface.loadAd();
        } else {
            NFDebug.LogD("nf_max", NFDebug.LogAdType(type), " close ad obj is null");
        }
    }

    /**
     * Unlike check, load and close, the lookup also receives the id, and the id is passed on to
     * showAd.
     */
    @Override
    public void showAd(int type, String id) {
        NFDebug.LogD("nf_max", NFDebug.LogAdType(type), " showAd Ad ", id);
        AdInterface adInterface = this.getAdObj(type, 1, id);
        if (adInterface != null) {
            adInterface.showAd(id);
        } else {
            NFDebug.LogD("nf_max", NFDebug.LogAdType(type), " showAd Ad obj is null");
        }
    }

    /**
     * Needs an activity; the debugger is opened on the UI thread and nothing happens without one.
     */
    @Override
    public void showAdInspector() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLovinSdk.getInstance(getActivity()).showMediationDebugger();
                }
            });
        }
    }

    @Override
    public void closeAd(int type) {
        NFDebug.LogD("nf_max", NFDebug.LogAdType(type), " close Ad ");
        AdInterface adInterface = this.getAdObj(type, 1);
        if (adInterface != null) {
            adInterface.closeAd();
        } else {
            NFDebug.LogD("nf_max", NFDebug.LogAdType(type), " close Ad obj is null");
        }
    }

    /**
     * Config ads choose their ad object by the placement index derived from mCpPlaceId rather than
     * the fixed index used by checkAD.
     */
    @Override
    public boolean checkConfigAd(AdParam adParam) {
        AdInterface adInterface = this.getAdObj(adParam.mType, this.getPlaceIdx(adParam.mCpPlaceId));
        if (adInterface != null) {
            return adInterface.isReady();
        } else {
            NFDebug.LogD("nf_max", NFDebug.LogAdType(adParam.mType), " check config ad obj is null");
            return false;
        }
    }

    /**
     * Loading a config ad is a no-op here.
     */
    @Override
    public void onLoadConfigAd(AdParam adParam) {
    }

    @Override
    public void closeConfigAd(AdParam adParam) {
        AdInterface adInterface = this.getAdObj(adParam.mType, this.getPlaceIdx(adParam.mCpPlaceId));
        if (adInterface != null) {
            adInterface.closeAd();
        } else {
            NFDebug.LogD("nf_max", NFDebug.LogAdType(adParam.mType), " close config ad obj is null");
        }
    }

    @Override
    public void showConfigAd(AdParam adParam) {
        NFDebug.LogD("nf_max", NFDebug.LogAdType(adParam.mType), " show config ad placeId=", adParam.mCpPlaceId);
        AdInterface adInterface = this.getAdObj(adParam.mType, this.getPlaceIdx(adParam.mCpPlaceId));
        if (adInterface != null) {
            // A type mismatch is only logged; the ad object that was found is still shown.
            if (adParam.mType != adInterface.mType) {
                NFDebug.LogD("nf_max", NFDebug.LogAdType(adInterface.mType), " show config ad placeId2=", adParam.mCpPlaceId);
            }
            adInterface.showAd(adParam);
        } else {
            NFDebug.LogD("nf_max", NFDebug.LogAdType(adParam.mType), " show config ad obj is null");
        }
    }

    /**
     * Shorter overloads fill in defaults: no ecpm, no reward, no ad object, not ready.
     */
    public static void AddListener(AdCallType callType, int adType, String placeId) {
        AddListener(callType, adType, placeId, null, false, null);
    }

    public static void AddListener(AdCallType callType, int adType, String placeId, String ecpm) {
        AddListener(callType, adType, placeId, ecpm, false, null);
    }

    public static void AddListener(AdCallType callType, int adType, String placeId, String ecpm, boolean reward, MaxAd ad) {
        AddListener(callType, adType, placeId, ecpm, reward, ad, false);
    }

    /**
     * Does nothing when no listener is set. The call type picks one branch: revenue, impression,
     * or a status event that may also grant a reward.
     */
    public static void AddListener(AdCallType callType, int adType, String placeId, String ecpm, boolean reward, MaxAd ad, boolean isReady) {
        AdListener listener = getInstance().getListener();
        if (listener != null) {
            AdInfo adInfo = AdInfo.Create();
            adInfo.mType = adType;
            adInfo.mStatus = callType.getStatus();
            adInfo.mPlaceId = placeId;
            adInfo.mAdPlatform = "AppLovin";
            adInfo.mIsReady = isReady;
            // The revenue branch reads the MaxAd directly, so revenue events need a non-null ad.
            if (callType == AdCallType.CALL_Revenue) {
                adInfo.mNetWorkId = ad.getNetworkName();
                adInfo.mRevenue = ad.getRevenue();
                adInfo.mFormat = ad.getFormat().getLabel();
                if (AdCore.getConfig() != null) {
                    AdCore.getConfig().onAdRevenue(adInfo);
                }
                listener.onAdRevenueListen(adInfo);
                track.AdTracker mSingularTracker = (track.AdTracker) AdCore.getInstance().getModule("nf_singular");
                track.AdTracker mAdjustTracker = (track.AdTracker) AdCore.getInstance().getModule("nf_adjust");
                track.AdTracker mAppsTracker = (track.AdTracker) AdCore.getInstance().getModule("nf_appsflyer");
                // One AdRevenueData, in USD, is built only if at least one of the Singular, Adjust
                // or AppsFlyer modules exists, shared by all of them, then recycled.
                if (mSingularTracker != null || mAdjustTracker != null || mAppsTracker != null) {
                    AdRevenueData revenueData = AdRevenueData.Create();
                    revenueData.eventType = "AdRevenue";
                    revenueData.adPlatform = "AppLovin";
                    revenueData.currency = "USD";
                    revenueData.revenue = ad.getRevenue();
                    revenueData.adType = ad.getFormat().getLabel();
                    revenueData.adUnitId = ad.getAdUnitId();
                    revenueData.networkName = ad.getNetworkName();
                    if (mSingularTracker != null) {
                        mSingularTracker.trackAdRevenue(revenueData);
                    }
                    if (mAdjustTracker != null) {
                        mAdjustTracker.trackAdRevenue(revenueData);
                    }
                    if (mAppsTracker != null) {
                        mAppsTracker.trackAdRevenue(revenueData);
                    }
                    revenueData.Recycle();
                }
                // The Pangle report does not depend on the three trackers above and has its own
                // null checks.
                getInstance().reportPangleRevenue(ad);
            } else if (callType == AdCallType.CALL_AD_IMPRESSION) {
                listener.onAdImpressionListen(adInfo);
            } else {
                // ecpm is set only when non-empty, and a reward callback comes before the status
                // callback for the same event.
                if (!StringUtil.isEmpty(ecpm)) {
                    adInfo.ecpm = ecpm;
                }
                if (reward) {
                    listener.onVideoAdReward(adInfo);
                }
                listener.onAdStatusListen(adInfo);
            }
            NFDebug.LogD("nf_max", "add listener=", NFDebug.LogStr(adInfo));
            AdInfo.Recycle(adInfo);
        }
    }

    @Keep
    public static void SetListener(AdListener listener) {
        getInstance().setListener(listener);
    }

    /**
     * Same as Init(true): builds the ad units and starts the SDK.
     */
    @Keep
    public static void Init() {
        Init(true);
    }

    @Keep
    public static void Init(boolean isInit) {
        getInstance().initMax(isInit);
    }

    /**
     * The listener is set before init so that the initStartSdk and initSdkFinish callbacks reach
     * it.
     */
    @Keep
    public static void Init(AdListener listener) {
        SetListener(listener);
        Init(true);
    }

    /**
     * The Amazon flag is set before initMax, so it is already in place when initMax builds the ad
     * units on the first call.
     */
    @Keep
    public static void InitAmazon() {
        getInstance().mIsAmazon = true;
        Init(true);
    }
}
