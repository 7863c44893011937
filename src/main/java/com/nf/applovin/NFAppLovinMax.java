/*
 * Wraps the AppLovin MAX SDK as a single shared ad provider built on AdBase. getInstance lazily
 * builds that instance and registers it with the GameEntry adapter registry. Init(activity) reads
 * the "Max" config block, loads error-code text, creates one ad object per unit-id key and starts
 * SDK setup on a pool thread, which also loads the Amazon adapter. Show, close, check and load
 * requests go to the ad object that GetAdObj finds for the ad type and placement index.
 * AddListener turns ad callbacks into AdInfo records for the registered AdListener, except revenue
 * callbacks, which go to analytics instead.
 */
package com.nf.applovin;

import android.app.Activity;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.nf.ad.AdAdapter;
import com.nf.ad.AdBase;
import com.nf.ad.AdInfo;
import com.nf.ad.AdInterface;
import com.nf.ad.AdListener;
import com.nf.ad.AdParam;
import com.nf.analytics.AnalyticsBase;
import com.nf.applovin.ad.AdBanner;
import com.nf.applovin.ad.AdInterstitial;
import com.nf.applovin.ad.AdNativeBanner;
import com.nf.applovin.ad.AdReward;
import com.nf.applovin.ad.AdSplash;
import com.nf.applovin_max_2_lib.R;
import com.nf.constant.CallBackStatus;
import com.nf.entry.GameEntry;
import com.nf.pool.NFThreadPool;
import com.nf.util.AppInfoUtil;
import com.nf.util.FilesUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFFactory;
import com.nf.util.NFString;

import java.util.Iterator;
import java.util.Map;

public class NFAppLovinMax extends AdBase {
    /**
     * Set in Init from the lib_max2_show_gdpr boolean resource.
     */
    private boolean mIsShowGDPR = false;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static NFAppLovinMax instance;

    public static void SetListener(AdListener listener) {
        getInstance().setListener(listener);
    }


    /**
     * On the first call this both creates the singleton and initializes the SDK with the given
     * activity.
     */
    public static void InitActivity(Activity activity) {
        NFAppLovinMax.getInstance().Init(activity);
    }

    /**
     * When isCallSdkInit is false, this only creates and registers the singleton and leaves
     * Init(activity) to a later caller.
     */
    public static void InitActivity(Activity activity, boolean isCallSdkInit) {
        if (isCallSdkInit) {
            NFAppLovinMax.getInstance().Init(activity);
        } else {
            NFAppLovinMax.getInstance();
        }
    }


    private NFAppLovinMax() {
        LogVersionName("nf_max_lib", "com.nf.applovin_max_2_lib.BuildConfig");
    }


    /**
     * Stays null until initSubSdk has run on the pool thread, and also stays null when the
     * reflective lookup returns null.
     */
    public AdAdapter GetAdAdapter() {
        return amazonAdAdapter;
    }

    /**
     * The first call constructs the object, runs the base no-argument Init and registers it under
     * "nf_ad_lib"; every later call returns that same object.
     */
    public static NFAppLovinMax getInstance() {
        if (instance == null) {
            instance = new NFAppLovinMax();
            instance.Init();
            GameEntry.Adapter().AddAdapters("nf_ad_lib", instance);
        }
        return instance;
    }

    /**
     * Forwards with no ecpm, no reward flag and no MaxAd.
     */
    public static void AddListener(int status, int adType, String cpPid) {
        AddListener(status, adType, cpPid, null, false, null);
    }

    public static void AddListener(int status, int adType, String cpPid, String ecpm) {
        AddListener(status, adType, cpPid, ecpm, false, null);
    }

    /**
     * Does nothing when no listener is set. A revenue status reaches only the analytics sinks and
     * never the listener; any other status reaches the listener with ecpm attached when non-empty.
     * The AdInfo from AdInfo.Create is passed to AdInfo.Recycle after either branch finishes.
     */
    public static void AddListener(int status, int adType, String cpPid, String ecpm, boolean isVideo, MaxAd maxAd) {
        if (getInstance().getListener() != null) {
            AdInfo adInfo = AdInfo.Create();
            adInfo.mType = adType;
            adInfo.mStatus = status;
            adInfo.mPlaceId = cpPid;
            adInfo.mAdPlatform = "AppLovin";
            // Both analytics sinks below also need a non-null maxAd, so a revenue call made
            // through the shorter overloads reports nothing.
            if (status == CallBackStatus.CALL_Revenue) {
                if (GameEntry.FBBase() != null && maxAd != null) {
                    adInfo.mNetWorkId = maxAd.getNetworkName();
                    adInfo.mRevenue = maxAd.getRevenue();
                    adInfo.mFormat = maxAd.getFormat().getLabel();
                    GameEntry.FBBase().AnalyticsAdTaiChi(adInfo);
                }

                // Looked up by name in the adapter registry; when it returns null, the Singular
                // event is skipped.
                AnalyticsBase singularAnalytics = (AnalyticsBase) GameEntry.Adapter().GetBase("nf_singular_lib");
                if (singularAnalytics != null && maxAd != null) {
                    JSONObject analyticsPara = new JSONObject();
                    analyticsPara.put("OnEvent", "AdRevenue");
                    analyticsPara.put("adPlatform", "AppLovin");
                    analyticsPara.put("currency", "USD");
                    analyticsPara.put("revenue", maxAd.getRevenue());
                    analyticsPara.put("adType", maxAd.getFormat().getLabel());
                    analyticsPara.put("adUnitId", maxAd.getAdUnitId());
                    analyticsPara.put("networkName", maxAd.getNetworkName());
                    singularAnalytics.OnEvent(analyticsPara);
                }
            } else {
                if (!NFString.IsNullOrEmpty(ecpm)) {
                    adInfo.ecpm = ecpm;
                }
                // The reward callback fires before the general status callback for the same
                // AdInfo.
                if (isVideo) {
                    getInstance().getListener().OnVideoAdReward(adInfo);
                }
                getInstance().getListener().AdStatusListen(adInfo);
                NFDebug.LogD("nf_max_lib", "AddListener=" + JSONObject.toJSONString(adInfo));
            }
            AdInfo.Recycle(adInfo);
        }
    }


    @Override
    public void Init(Activity activity) {
        super.Init(activity);
        mIsShowGDPR = AppInfoUtil.GetResBool(R.bool.lib_max2_show_gdpr);
        // mParaObject is assigned only when a config exists; initSubSdk later reads lib_amazon_id
        // from it.
        if (GameEntry.ConfigService().GetConfig() != null) {
            mParaObject = GameEntry.ConfigService().GetConfig().getJSONObject("Max");
        } else {
            NFDebug.LogE("nf_max_lib", "mParaObject is null");
        }
        mAdErrCodeFileName = "ErrorCode.properties";


        NFDebug.LogD("nf_max_lib", "Init");
        // Loads the properties file named just above, which GetErrCode reads back under the same
        // name.
        FilesUtil.intProperties(mActivity, mAdErrCodeFileName);
        initSdk(activity);
        // Fetches the advertising id only in debug builds; the result is not kept here.
        if (NFDebug.IsDebug()) {
            AppInfoUtil.GetAdvertisingId();
        }
    }


    private void initSdk(Activity activity) {
        // Ad objects are created before SDK setup starts, so they exist even while the SDK is
        // still initializing.
        initNewObj();

        mIsDebug = AppInfoUtil.GetResBool(R.bool.lib_max2_debug);
        if (NFDebug.IsDebug()) {
            AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(true);
        }
        // initSubSdk runs on a pool thread, so initSdk returns before the SDK finishes
        // initializing.
        NFThreadPool.Submit("ApplovinSdkInit", () -> initSubSdk());
        SetInmobiUnifID();
    }


    private void initSubSdk() {
        AppLovinSdk.getInstance(mActivity).getSettings().setCreativeDebuggerEnabled(NFDebug.IsDebug());
        AppLovinSdk.getInstance(mActivity).setMediationProvider("max");
        // When the SDK reports completion, its callback runs InitSubSdK, which only calls the
        // AdBase version.
        AppLovinSdk.initializeSdk(mActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                InitSubSdK();
            }
        });

        // Loaded by class name; a null result leaves amazonAdAdapter null and skips its Init. Without
        // the "Max" config block there is no lib_amazon_id, so its Init is skipped too.
        AdAdapter adapter = (AdAdapter) NFFactory.GetInstanceMethod("com.nf.applovin.ApplovinAmazon", "getInstance", mActivity);
        amazonAdAdapter = adapter;
        if (adapter != null && mParaObject != null) {
            adapter.Init(mActivity, mParaObject.getString("lib_amazon_id"));
        }
    }


    /**
     * Creates one ad object per unit-id config key, pairing each key with its class and a type
     * code. AdBanner and AdNativeBanner are each used for two keys, with and without "top".
     * InitNewObjEnd runs after every object is created.
     */
    private void initNewObj() {
        NFDebug.LogD("nf_max_lib", "initNewObj");
        CreatorAd("lib_splash_unit_Id", AdSplash.class, 7);
        CreatorAd("lib_b_unit_Id", AdBanner.class, 2);
        CreatorAd("lib_b_top_unit_Id", AdBanner.class, 1);
        CreatorAd("lib_nb_unit_Id", AdNativeBanner.class, 8);
        CreatorAd("lib_nb_top_unit_Id", AdNativeBanner.class, 9);
        CreatorAd("lib_int_unit_Id", AdInterstitial.class, 3);
        CreatorAd("lib_rv_unit_Id", AdReward.class, 4);


        InitNewObjEnd();
    }

    @Override
    protected void InitSubSdK() {
        super.InitSubSdK();
    }

    /**
     * Posted to the UI thread because the mediation debugger opens a screen.
     */
    @Override
    public void ShowAdInspector() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLovinSdk.getInstance(mActivity).showMediationDebugger();
            }
        });
    }


    /**
     * Looks up the object at placement index 1 for the type. When none exists, the request is only
     * logged and no listener callback fires.
     */
    @Override
    public void showAd(final int adType, final String cpPid) {
        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(adType), " showAd Ad ", cpPid);
        AdInterface adObj = GetAdObj(adType, 1, cpPid);
        if (adObj != null)
            adObj.showAd(cpPid);
        else
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(adType), " showAd Ad obj is null");

    }

    /**
     * Unlike showAd, the lookup ignores any placement id and always uses index 1.
     */
    @Override
    public void closeAd(final int adType) {
        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(adType)
                , " closeAd Ad ");
        AdInterface adObj = GetAdObj(adType, 1);
        if (adObj != null)
            adObj.closeAd();
        else
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(adType)
                    , " closeAd Ad obj is null");
    }

    /**
     * Returns false when no ad object exists for the type; otherwise returns that object's
     * readiness. cpPid plays no part in the lookup.
     */
    @Override
    public boolean checkAD(final int adType, String cpPid) {
        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(adType)
                , " checkAD Ad");
        AdInterface adObj = GetAdObj(adType, 1);
        if (adObj != null) {
            return adObj.isReady();
        } else
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(adType)
                    , " closeAd Ad obj is null");
        return false;
    }

    /**
     * Loads the index-1 object for the type; cpPid appears only in the log.
     */
    @Override
    public void onLoadAD(final int adType, final String cpPid) {
        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(adType)
                , " onLoadAD Ad ", cpPid);
        AdInterface adObj = GetAdObj(adType, 1);
        if (adObj != null)
            adObj.loadAd();
        else
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(adType)
                    , " closeAd Ad obj is null");
    }

    /**
     * The config variants turn mCpPlaceId into a placement index with GetPlaceIdx instead of using
     * a fixed index of 1.
     */
    @Override
    public void ShowConfigAd(AdParam adParam) {
        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(adParam.mType),
                " ShowConfigAd placeId=", adParam.mCpPlaceId);
        AdInterface adObj = GetAdObj(adParam.mType, GetPlaceIdx(adParam.mCpPlaceId));
        if (adObj != null)
            adObj.showAd(adParam.mCpPlaceId);
        else {
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(adParam.mType),
                    " ShowConfigAd obj is null");
        }
    }

    @Override
    public void CloseConfigAd(AdParam adParam) {
        AdInterface adObj = GetAdObj(adParam.mType, GetPlaceIdx(adParam.mCpPlaceId));
        if (adObj != null)
            adObj.closeAd();
        else {
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(adParam.mType),
                    " CloseConfigAd obj is null");
        }
    }

    @Override
    public void OnLoadConfigAd(AdParam adParam) {}

    /**
     * Returns false when GetPlaceIdx leads to no ad object.
     */
    @Override
    public boolean CheckConfigAd(AdParam adParam) {
        AdInterface adObj = GetAdObj(adParam.mType, GetPlaceIdx(adParam.mCpPlaceId));
        if (adObj != null)
             return adObj.isReady();
        else {
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(adParam.mType),
                    " CheckConfigAd obj is null");
        }
        return false;
    }


    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Calls onDestroy on every ad object in mAdMap, then empties the map and the AdInfo store.
     */
    @Override
    public void onDestroy() {
        Iterator<Map.Entry<String, AdInterface>> entries = mAdMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, AdInterface> entry = entries.next();
            AdInterface adObj = entry.getValue();
            if (adObj != null) {
                adObj.onDestroy();
            }
        }
        mAdMap.clear();
        AdInfo.Clear();
    }


    /**
     * Always returns false.
     */
    public boolean isShowVideo() {
        return false;
    }

    protected AdAdapter amazonAdAdapter;

    /**
     * On API 17 and later, this also treats a destroyed activity as unusable, since isDestroyed
     * exists only from that level.
     */
    private boolean cannotPlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing();
        } else {
            return mActivity == null || mActivity.isFinishing();
        }
    }


    protected String mAdErrCodeFileName;

    /**
     * Builds the lookup key as "code_" plus the number. For example, key 5 reads "code_5", and a
     * missing or empty value returns "5".
     */
    public String GetErrCode(int key) {
        String sKey = "code_" + key;
        String value = FilesUtil.GetProperties(mAdErrCodeFileName, sKey);
        if (NFString.IsNullOrEmpty(value)) {
            return "" + key;
        } else {
            NFDebug.LogD("nf_max_lib", "codeKey=" + sKey);
            return value;
        }
    }

    private void SetInmobiUnifID(){
    }
}
