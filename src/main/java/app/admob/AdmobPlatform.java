/*
 * Wraps the Google Mobile Ads SDK behind the shared AdBase adapter. A lazily created singleton
 * registers itself with the adapter manager, creates one ad object per slot type code, and routes
 * show, load, check and close calls to getAdObj lookups. Init and initWithListener reach
 * initPlatform, whose one-time block subscribes to remote-config events and creates the ads. It
 * then calls initSdk, which starts MobileAds on a background thread; the completion callback
 * starts Verve and the sub SDKs, applies remote unit ids and shows the splash. Revenue callbacks
 * go into trackRevenue, which passes them on to analytics, revenue stats and the Pangle tracker.
 */
package app.admob;

import af.GaidUtils;
import af.StringUtils;
import af.ThreadUtils;

import android.app.Application;
import android.os.BaseBundle;

import be.AppManager;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.nf.ad.NFAdListener;
import com.nf.ad.base.AdBase;
import com.nf.ad.base.AdInterface;
import com.nf.ad.data.AdAnalytics;
import com.nf.ad.data.AdInfo;
import com.nf.ad.data.AdParam;
import com.nf.admob.ad.AdBanner;
import com.nf.admob.ad.AdInterstitial;
import com.nf.admob.ad.AdNativeBanner;
import com.nf.admob.ad.AdReward;
import com.nf.admob.ad.AdRewardInt;
import com.nf.admob.ad.AdSplash;
import com.nf.event.NFEvent;
import com.nf.util.debug.NFDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import ae.AdCallType;
import ae.AdConstants;
import ce.AdPlatformType;
import ce.AdEventListener;
import sd.PangleTracker;

/**
 * Implements AdEventListener so that, once initPlatform subscribes it under AdmobMgr, the event
 * manager delivers remoteConfig events to onEvent.
 */
public class AdmobPlatform extends AdBase implements AdEventListener {

    /**
     * Created by getInstance; every static entry point works on this one object.
     */
    public static AdmobPlatform instance = null;
    /**
     * Set by the first initSdk call; because getAndSet is atomic, every later call returns at
     * once, even from another thread.
     */
    public final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Guards the one-time setup block in initPlatform; unlike initStarted it is a plain,
     * non-atomic field.
     */
    public boolean subSdkInited = false;
    public boolean isAdLog = false;

    /**
     * Taken with ThreadUtils.now just before MobileAds.initialize is called; static, so it is
     * shared by all instances.
     */
    public static long initTime = 0;
    /**
     * Default preload switch read by isPreloadEnabled; false unless initWithListener sets it.
     */
    public boolean autoLoad = false;
    public AdmobPlatform() {
        logVersionName("nf_admob", "com.nf.admob.BuildConfig");
    }

    /**
     * The argument only decides whether initPlatform goes on to initSdk; it does not change the
     * autoLoad field.
     */
    public static void Init(boolean autoLoad) {
        getInstance().initPlatform(autoLoad);
    }

    public static void Init() {
        Init(true);
    }

    /**
     * Goes through initWithListener with autoLoad false, so isPreloadEnabled returns false for
     * every ad object.
     */
    public static void Init(NFAdListener adListener) {
        initWithListener(adListener, false);
    }

    /**
     * Reports a non-reward status; same as notifyStatus with isReward false.
     */
    public static void AddListener(AdCallType status, int adType, String placeId, String ecpm) {
        notifyStatus(status, adType, placeId, ecpm, false);
    }

    /**
     * Does nothing when no listener is set. For rewards, onVideoAdReward is called before
     * onAdStatusListen with the same AdInfo, and that object goes to Recycle once both calls
     * return, so listeners should copy what they need rather than keep it.
     */
    public static void notifyStatus(AdCallType status, int adType, String placeId, String ecpm, boolean isReward) {
        if (getInstance().getListener() != null) {
            AdInfo adInfo = AdInfo.Create();
            adInfo.mType = adType;
            adInfo.mStatus = status.getValue();
            adInfo.mPlaceId = placeId;
            // A null ecpm leaves whatever value AdInfo.Create put in the field.
            if (ecpm != null) {
                adInfo.ecpm = ecpm;
            }
            if (isReward) {
                getInstance().getListener().onVideoAdReward(adInfo);
            }
            getInstance().getListener().onAdStatusListen(adInfo);
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(adInfo.mType), " status ", NFDebug.LogCBStatus(status),
                    " add listener=", NFDebug.LogStr(adInfo));
            AdInfo.Recycle(adInfo);
        }
    }

    /**
     * Listener and autoLoad are set before Init so they are in place when initPlatform creates the
     * ads and starts the SDK; Init() then runs initPlatform with autoInit true.
     */
    public static void initWithListener(NFAdListener nfAdListener, boolean autoLoad) {
        getInstance().setListener(nfAdListener);
        getInstance().autoLoad = autoLoad;
        AdmobPlatform.Init();
    }

    /**
     * 收益估算回调，目前只透传出来去计算，二方 sdk 的，比如 pangle
     *
     * @param status       广告状态 是否是获取了收益
     * @param type         广告类型
     * @param value        收益内容
     * @param unitId       广告位 id
     * @param network      网络 id
     * @param responseInfo 广告响应信息
     * @param inAppName    透传给收益上报的名称
     */
    public static void trackRevenue(AdCallType status, int type, AdValue value, String unitId, String network, ResponseInfo responseInfo, String inAppName) {
        // Only CALL_Revenue is handled; any other status is ignored.
        if (status == AdCallType.CALL_Revenue) {
            NFDebug.LogToast("nf_admob", NFDebug.LogAdType(type), " Status=", NFDebug.LogCBStatus(status), ", adUnitId=", unitId, ",networkName=", network);
            // Micros to whole currency units: for example, 1,500,000 micros gives 1.5. The
            // currency is whatever getCurrencyCode reports; no conversion is done.
            double adRevenueAmount = (double) value.getValueMicros() / 1000000;

            //追踪收益数据
            if (AppManager.getAnalytics() != null) {
                AdInfo adInfo = AdInfo.Create();
                adInfo.mType = type;
                adInfo.mStatus = status.getValue();
                adInfo.mAdPlatform = "admob";
                adInfo.mNetWorkId = network;
                adInfo.mRevenue = adRevenueAmount;
                AppManager.getAnalytics().trackRevenue(adInfo);
                adInfo.ToRecycle();
            }

            // usd , micros_usd
            getInstance().trackAdRevenue("AdMob",
                    type,
                    value.getCurrencyCode(),
                    "Micro_USD",
                    adRevenueAmount,//自己计算的美元价值
                    value.getValueMicros(),//原始数值
                    unitId,//广告位id
                    network,//广告商名称
                    inAppName);

            // Type codes follow createAds: 4 and 12 are the reward slots and 3 is the
            // interstitial. Type 14 and all other types are not counted here. The amount is scaled
            // by 1000, so 1.5 becomes 1500.
            if (type == 4 || type == 12)
                AppManager.getRevenueStats().addRewardRevenue(adRevenueAmount * 1000);
            else if (type == 3)
                AppManager.getRevenueStats().addInterstitialRevenue(adRevenueAmount * 1000);

            // Runs for every revenue type; see trackPangleRevenue.
            getInstance().trackPangleRevenue(value, responseInfo, unitId, type);
        }
    }

    /**
     * Lazy creation without locking. The first call also runs init, sets the log tag and registers
     * the object under nf_ad with the adapter manager.
     */
    public static AdmobPlatform getInstance() {
        if (instance == null) {
            instance = new AdmobPlatform();
            instance.init();
            instance.mTagName = "nf_admob";
            AppManager.getAdapterManager().addAdapters("nf_ad", instance);
        }
        return instance;
    }

    //打开测试工具
    private void openAdInspector() {
        // Closing goes through InspectorClosedListener, which opens the mediation test suite when
        // the inspector reports an error.
        MobileAds.openAdInspector(getActivity(), new InspectorClosedListener(this));
    }

    //初始化 Admob
    @Override
    public void initSdk() {
        // The SDK thread and the flat postback further down both run only on the first call.
        if (initStarted.getAndSet(true)) {
            return;
        }
         {
            // MobileAds.initialize is started off the calling thread; all follow-on work waits for
            // the completion listener.
            new Thread() {
                public void run() {
                    super.run();

                    AdAnalytics.AnaInit();
                    initTime = ThreadUtils.now();
                    MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                            // After logging, the callback reports success, starts Verve, and runs
                            // initSubSdK, which applies the remote unit ids. Only after that is
                            // the splash (type 7) shown, with the lib_ad_splash_place_id config
                            // value.
                            NFDebug.LogD("nf_admob", "onInitializationComplete");
                            if (NFDebug.IsDebug()) {
                                //查看mediation
                                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                                for (String adapterClass : statusMap.keySet()) {
                                    AdapterStatus status = statusMap.get(adapterClass);
                                    int latency = 0;
                                    String description = "";
                                    // A null adapter status is logged with an empty description
                                    // and zero latency.
                                    if (status != null) {
                                        description = status.getDescription();
                                        latency = status.getLatency();
                                    }

                                    NFDebug.LogD("nf_admob", "Adapter name: ", adapterClass, ",Description: ", description, ", Latency: ", NFDebug.LogStr(latency));
                                }
                            }
                            //上报初始化成功的数据
                            AdAnalytics.AnaInitSuccess();

                            //初始化 Verve
                            initVerveSafely(AdmobPlatform.this);
                            //初始化 其它
                            initSubSdK();
                            //展示 splash
                            showAd(7, AppManager.getConfig().getOtherString("lib_ad_splash_place_id"));
                        }
                    });
                }
            }.start();
        }
        // 上报 Flat 安装回传
        if (mParaObject != null) {
            // Runs on the calling thread right after the SDK thread starts, without waiting for
            // MobileAds. A FlatTracker is made only when both bundle and cid are non-empty.
            String packageName = mParaObject.getString("lib_flat_bundle");
            String cid = mParaObject.getString("lib_flat_cid");
            NFDebug.LogD("nf_admob", "Init()=> flat_bundle:", packageName, ",flat_cid:", cid);
            if (!StringUtils.isEmpty(packageName) && !StringUtils.isEmpty(cid)) {
                new FlatTracker().setTrackInfo(packageName, cid);
            }
        }
    }

    //初始化 Verve
    public static void initVerveSafely(AdmobPlatform sdk) {
        // Static wrapper so the anonymous init callback can call initVerve on the outer instance.
        sdk.initVerve();
    }

    public final void initVerve() {
        // Runs only with a non-empty lib_verve_app_token and a current activity.
        String verveAppId = mParaObject.getString("lib_verve_app_token");
        if (!StringUtils.isEmpty(verveAppId) && getActivity() != null) {
            try {
                // HyBid is reached by reflection, so the app runs without that library. A missing
                // class or method ends in a warning log, and the steps after the failing call are
                // skipped. Test mode follows the debug flag, and location tracking is turned off.
                Class<?> hyBid = Class.forName("net.pubnative.lite.sdk.HyBid");
                Application application = getActivity().getApplication();

                Method initialize = hyBid.getMethod("initialize", String.class, Application.class);
                initialize.invoke(null, verveAppId, application);

                Method setTestMode = hyBid.getMethod("setTestMode", boolean.class);
                setTestMode.invoke(null, NFDebug.IsDebug());

                Method setLocationTrackingEnabled = hyBid.getMethod("setLocationTrackingEnabled", boolean.class);
                setLocationTrackingEnabled.invoke(null, false);
            } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException |
                     IllegalAccessException e) {
                NFDebug.LogW("nf_admob", "InitVerve :", e.getMessage());
            }
        }
    }

    public final void setDravivanDebug() {
        try {
            // Reflective: gets the AdLog singleton and calls isDebug(true) on it; if the class is
            // missing, only a warning is logged.
            Class adLog = Class.forName("com.beesads.admobsdk.utils.AdLog");
            Method getSingleton = adLog.getMethod("getSingleton");
            Object singleton = getSingleton.invoke(null);
            Method isDebug = adLog.getMethod("isDebug", boolean.class);
            isDebug.invoke(singleton, true);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException |
                 IllegalAccessException e) {
            NFDebug.LogW("nf_admob", "SetDravivanGAMDebug :", e.getMessage());
        }
    }

    @Override
    public void initSubSdK() {
        // 开始初始化广告
        updateAdUnitIds(null);
        super.initSubSdK();
    }

    /**
     * Remote data can only switch preloading off. With no remote data, or with mPreload not 0, the
     * result is autoLoad; mPreload 0 gives false even when autoLoad is true.
     */
    public boolean isPreloadEnabled(AdInterface adObj) {
        if (adObj.getAdRemoteData() == null){
            return autoLoad;
        }else {
            if (adObj.getAdRemoteData().mPreload == 0){
                return false;
            }else {
                return autoLoad;
            }
        }
    }

    /**
     * The setup block runs on the first call only. Later calls with autoInit true still reach
     * initSdk, whose own guard stops a second start. Subscribing to AdmobMgr is what lets onEvent
     * receive remote-config updates.
     */
    public void initPlatform(boolean autoInit) {
        if (!subSdkInited) {
            subSdkInited = true;
            //将自己的activity传到父类中管理
            super.initActivity();

            AppManager.getEventManager().subscribe(AdPlatformType.AdmobMgr, this);

            AdAnalytics.SetPlatform("admob");
            setParaObject("Admob");
            isAdLog = NFDebug.IsAdLog();
            createAds();
        }
        if (autoInit) {
            if (NFDebug.IsDebug()) {
                GaidUtils.getGaid();
            }

            // setDravivanDebug runs only at the SdkDebugLevel debug level.
            if (NFDebug.IsDebug2(NFDebug.SdkDebugLevel)) {
                setDravivanDebug();
            }
            initSdk();
        }
    }

    /**
     * Each call pairs a config key with an ad class, a type code and this platform as owner. These
     * codes are the ones the routing methods, updateAdUnitIds and trackRevenue rely on. Banner and
     * native banner classes each serve a plain key and a top key (2/1, 16/17, 8/9).
     */
    public final void createAds() {
        // sdk 预初始化代码
        creatorAd("lib_splash_unit_Id", AdSplash.class, 7, this);
        creatorAd("lib_b_unit_Id", AdBanner.class, 2, this);
        creatorAd("lib_b_top_unit_Id", AdBanner.class, 1, this);
        creatorAd("lib_cb_unit_Id", AdBanner.class, 16, this);
        creatorAd("lib_cb_top_unit_Id", AdBanner.class, 17, this);
        creatorAd("lib_nb_unit_Id", AdNativeBanner.class, 8, this);
        creatorAd("lib_nb_top_unit_Id", AdNativeBanner.class, 9, this);
        creatorAd("lib_int_unit_Id", AdInterstitial.class, 3, this);
        creatorAd("lib_int_graphic_unit_Id", AdInterstitial.class, 14, this);
        creatorAd("lib_rv_unit_Id", AdReward.class, 4, this);
        creatorAd("lib_int_rv_unit_Id", AdRewardInt.class, 12, this);
    }

    /**
     * With null, the JSON comes from the remote config value under ADMOB_UNIT_IDS_KEY; otherwise
     * it comes from ids as passed by onEvent. A null parse result changes nothing. Only the
     * index-1 objects of types 7, 2, 8, 3 and 4 are updated; types 1, 9, 16, 17, 14 and 12 keep
     * their configured ids.
     */
    public void updateAdUnitIds(String ids) {
        com.alibaba.fastjson2.JSONObject object = ids == null
                ? com.alibaba.fastjson2.JSONObject.B(AppManager.getAnalytics().getRemoteString(AdConstants.ADMOB_UNIT_IDS_KEY))
                : com.alibaba.fastjson2.JSONObject.B(ids);
        if (object != null) {
            AdInterface adObj = getAdObj(7, 1);
            if (adObj != null)
                adObj.setAdUnitId(object.getString("pam_splash_unit_Id"));
            adObj = getAdObj(2, 1);
            if (adObj != null)
                adObj.setAdUnitId(object.getString("pam_b_unit_Id"));
            adObj = getAdObj(8, 1);
            if (adObj != null)
                adObj.setAdUnitId(object.getString("pam_nb_unit_Id"));
            adObj = getAdObj(3, 1);
            if (adObj != null)
                adObj.setAdUnitId(object.getString("pam_int_unit_Id"));
            adObj = getAdObj(4, 1);
            if (adObj != null)
                adObj.setAdUnitId(object.getString("pam_rv_unit_Id"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void closeAd(int adType) {
        // Plain calls always use slot index 1; the Config variants below take the index from the
        // placement through getPlaceIdx.
        AdInterface adObj = getAdObj(adType, 1);
        if (adObj != null) {
            adObj.closeAd();
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(adType), " closeAd obj is null");
        }
    }

    @Override
    public void closeConfigAd(AdParam data) {
        int idx = getPlaceIdx(data.mCpPlaceId);
        AdInterface adObj = getAdObj(data.mType, idx);
        if (adObj != null) {
            adObj.closeAd();
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(data.mType), " close config ad obj is null");
        }
    }

    @Override
    public boolean checkAD(int adType, String cpPlaceId) {
        AdInterface adObj = getAdObj(adType, 1);
        if (adObj != null) {
            // isReady is called with 2 as its first argument and the caller's placement id.
            return adObj.isReady(2, cpPlaceId);
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(adType), " closeAd obj is null");
        }
        return false;
    }

    @Override
    public boolean checkConfigAd(AdParam data) {
        int idx = getPlaceIdx(data.mCpPlaceId);
        AdInterface adObj = getAdObj(data.mType, idx);
        if (adObj != null) {
            return adObj.isReady(2, data.mCpPlaceId);
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(data.mType), " check config ad obj is null");
        }
        return false;
    }

    @Override
    public void onLoadAD(int adType, String cpPlaceId) {
        AdInterface adObj = getAdObj(adType, 1);
        if (adObj != null) {
            adObj.loadAd();
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(adType), " closeAd obj is null");
        }
    }

    @Override
    public void onLoadConfigAd(AdParam data) {
        int idx = getPlaceIdx(data.mCpPlaceId);
        AdInterface adObj = getAdObj(data.mType, idx);
        if (adObj != null) {
            // Unlike onLoadAD, which calls loadAd, config loads go through onInitLoad(true).
            adObj.onInitLoad(true);
        } else {
            NFDebug.LogD("nf_max", NFDebug.LogAdType(data.mType), " init config ad obj is null");
        }
    }

    @Override
    public void showAd(int adType, String cpPlaceId) {
        AdInterface adObj = getAdObj(adType, 1);
        if (adObj != null) {
            adObj.showAd(cpPlaceId);
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(adType), " showAd obj is null");
        }
    }

    @Override
    public void showConfigAd(AdParam data) {
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(data.mType), " show config ad placeId=", data.mCpPlaceId);
        int idx = getPlaceIdx(data.mCpPlaceId);
        AdInterface adObj = getAdObj(data.mType, idx);
        if (adObj != null) {
            adObj.showAd(data.mCpPlaceId);
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(data.mType), " show config ad obj is null");
        }
    }

    @Override
    public void showAdInspector() {
        // The inspector is opened on the main thread, so callers may be on any thread.
        AppManager.getMainThread().post(() -> {
            openAdInspector();
        });
    }

    @Override
    public void onEvent(NFEvent eventData) {
        if (eventData != null) {
            // Only remoteConfig events whose first string is ADMOB_UNIT_IDS_KEY are handled; the
            // second string carries the new unit id JSON.
            if (eventData.mEventAction.equals("remoteConfig")) {
                String mark = eventData.getString(0);
                if (mark.equals(AdConstants.ADMOB_UNIT_IDS_KEY)) {
                    updateAdUnitIds(eventData.getString(1));
                }
            }
        }
    }

    /**
     * Sends an AdRevenue event to the adapter registered as nf_pangle_track, if one exists. Source
     * and mediation fields stay empty strings when the response has no loaded adapter info or no
     * extras. The value is sent in micros as reported, and ad_format names the ad type. A
     * JSONException is logged, and the event still goes out with the fields put so far.
     */
    public void trackPangleRevenue(AdValue adValue, ResponseInfo responseInfo, String adUnit, int type) {
        PangleTracker pangleAnalytics = (PangleTracker) AppManager.getAdapterManager().getAdapter("nf_pangle_track");
        if (adValue != null && pangleAnalytics != null) {
            AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
            BaseBundle extras = responseInfo.getResponseExtras();
            JSONObject revenueObject = new JSONObject();

            String source_name = "";
            String source_id = "";
            String instance_name = "";
            String instance_id = "";
            String mediationGroupName = "";
            String mediationABTestName = "";
            String mediationABTestVariant = "";

            long value = adValue.getValueMicros();
            String currencyCode = adValue.getCurrencyCode();
            int precisionType = adValue.getPrecisionType();
            if (adapterResponseInfo != null) {
                source_name = adapterResponseInfo.getAdSourceName();
                source_id = adapterResponseInfo.getAdSourceId();
                instance_name = adapterResponseInfo.getAdSourceInstanceName();
                instance_id = adapterResponseInfo.getAdSourceInstanceId();
            }
            if (extras != null) {
                mediationGroupName = extras.getString("mediation_group_name");
                mediationABTestName = extras.getString("mediation_ab_test_name");
                mediationABTestVariant = extras.getString("mediation_ab_test_variant");
            }
            try {
                revenueObject.put("value", value);
                revenueObject.put("currency_code", currencyCode);
                revenueObject.put("precision", precisionType);
                revenueObject.put("ad_unit_id", adUnit);
                revenueObject.put("ad_source_name", source_name);
                revenueObject.put("ad_source_id", source_id);
                revenueObject.put("ad_source_instance_name", instance_name);
                revenueObject.put("ad_source_instance_id", instance_id);

                // admob mediation 的分组信息
                revenueObject.put("mediation_group_name", mediationGroupName);
                revenueObject.put("mediation_ab_test_name", mediationABTestName);
                revenueObject.put("mediation_ab_test_variant", mediationABTestVariant);

                revenueObject.put("device_ad_mediation_platform", "admob_sdk");
                revenueObject.put("ad_format", ad.AdMgr.GetAdTypeName(type));
            } catch (JSONException e) {
                NFDebug.LogE("nf_admob", e);
            }
            pangleAnalytics.trackEvent("AdRevenue", revenueObject);
        }
    }
}
