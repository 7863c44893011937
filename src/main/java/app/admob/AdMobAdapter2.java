/*
 * Adapts Google Mobile Ads to the shared ad framework. The singleton registers itself with the
 * adapter manager, and initPlatform wires up the activity, config, event listening and ad objects.
 * initSdk then starts MobileAds on a worker thread and, once initialization completes, brings up
 * the side SDKs and shows the splash. Show, load, check and close requests are routed by numeric
 * ad type to the objects built in createAds. Revenue callbacks go through trackRevenue to the
 * revenue tracker, trackAdRevenue and reportAdRevenue, while status changes go through
 * notifyAdStatus to the registered AdListener.
 */
package app.admob;

import android.app.Application;
import android.os.BaseBundle;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.nf.ad.AdListener;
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
import com.nf.admob.util.AdKeyValueManager;
import com.nf.event.NFEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import ad.AdMgr;
import app.log.AdLog;
import com.nf.util.AppInfoUtil;
import util.StringUtil;
import util.TimeUtil;
import constants.AdAction;
import constants.AnalyticsKeys;
import core.TaskRunner;
import events.AdEventListener;
import events.AnalyticsEvent;
import tracking.AdRevenueTracker;

/**
 * Singleton adapter. getInstance creates and registers it, initPlatform does one-time setup, and
 * initSdk starts the SDK at most once.
 */
public class AdMobAdapter2 extends AdBase implements AdEventListener {

    /**
     * Holds the one adapter that getInstance creates lazily; the static helpers below reach the
     * adapter only through getInstance.
     */
    public static AdMobAdapter2 instance;

    /**
     * Copied from AdLog.isAdLogEnabled on the first initPlatform call and false until then.
     */
    public boolean adLogEnabled = false;
    // SDK 初始化开始时间
    public static long startTime;
    // 控制sdk初始化标识,防止多次调用
    public final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Created only when the Admob params set isPAM to 1, otherwise it stays null, which is why
     * onEvent checks it before use.
     */
    public AdKeyValueManager pamHelper;

    /**
     * Only logs the library version read from the named build-config class; real setup happens in
     * init and initPlatform.
     */
    public AdMobAdapter2() {
        this.logVersionName("nf_admob", "com.nf.admob.BuildConfig");
    }

    /**
     * Each call pairs a config key for the unit id with an ad class and the numeric type that
     * showAd, closeAd, checkAD and trackRevenue use; the banner class serves four types (2, 1, 16,
     * 17) and the interstitial class two (3, 14).
     */
    public final void createAds() {
        //创建Ad
        creatorAd("lib_splash_unit_Id", AdSplash.class, 7);
        creatorAd("lib_b_unit_Id", AdBanner.class, 2);
        creatorAd("lib_b_top_unit_Id", AdBanner.class, 1);
        creatorAd("lib_cb_unit_Id", AdBanner.class, 16);
        creatorAd("lib_cb_top_unit_Id", AdBanner.class, 17);
        creatorAd("lib_nb_unit_Id", AdNativeBanner.class, 8);
        creatorAd("lib_nb_top_unit_Id", AdNativeBanner.class, 9);
        creatorAd("lib_int_unit_Id", AdInterstitial.class, 3);
        creatorAd("lib_int_graphic_unit_Id", AdInterstitial.class, 14);
        creatorAd("lib_rv_unit_Id", AdReward.class, 4);
        creatorAd("lib_int_rv_unit_Id", AdRewardInt.class, 12);
    }

    @Override
    public void initSdk() {
        // getAndSet returns the old value, so only the first caller sees false and goes on; the
        // flag stays set even if initialization later fails, so there is no retry.
        if (initStarted.getAndSet(true)) {
            return;
        }
        // Initialization runs on a new thread so the caller is not blocked; the flat-tracking
        // block below runs at once on the calling thread without waiting for it.
        new Thread() {
            @Override
            public void run() {
                super.run();
                //初始化ad分析工具
                AdAnalytics.AnaInit();
                //记录广告sdk初始化开始时间
                startTime = TimeUtil.now();
                MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        AdLog.debug("nf_admob", "onInitializationComplete");
                        // The per-adapter dump is built only in debug mode; a null status is
                        // logged with an empty description and latency 0.
                        if (AdLog.isDebugEnabled()) {
                            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                            for (String adapterClass : statusMap.keySet()) {
                                AdapterStatus status = statusMap.get(adapterClass);
                                String desc = "";
                                int lat = 0;
                                if (null != status) {
                                    desc = status.getDescription();
                                    lat = status.getLatency();
                                }
                                AdLog.verboseWithFields("nf_admob", "Adapter name: ", adapterClass, ",Description: "
                                        , desc, ", Latency: ", AdLog.formatInt(lat));
                            }
                        }
                        // The steps after success run in order: analytics, the reflective optional
                        // SDK, the sub-SDKs, then the splash unit (type 7, created as AdSplash)
                        // with the place id from config.
                        AdAnalytics.AnaInitSuccess();
                        AdMobAdapter2.callInitVerve(AdMobAdapter2.this);
                        AdMobAdapter2.callInitSubSdK(AdMobAdapter2.this);
                        AdMobAdapter2.this.showAd(7, TaskRunner.getConfig().GetOtherString("lib_ad_splash_place_id"));
                    }
                });
            }
        }.start();
        // mParaObject is filled by setParaObject in initPlatform; without it the flat tracking is
        // skipped.
        if (null != mParaObject) {
            String flatBundle = mParaObject.getString("lib_flat_bundle");
            String flatKey = mParaObject.getString("lib_flat_cid");
            AdLog.infoWithFields("nf_admob", "Init()=> flat_bundle:", flatBundle,
                    ",flat_cid:", flatKey);
            // Tracking is set only when both the bundle and the cid are non-empty.
            if (!StringUtil.isEmpty(flatBundle)
                    && !StringUtil.isEmpty(flatKey)) {
                new FlatTracker().setTrackInfo(flatBundle, flatKey);
            }
        }
    }

    public static void callInitSubSdK(AdMobAdapter2 admobAdapter) {
        admobAdapter.initSubSdK();
    }

    public static void callInitVerve(AdMobAdapter2 admobAdapter) {
        admobAdapter.initVerve();
    }

    /**
     * Starts the optional library through reflection, so no compile-time dependency is needed; it
     * is skipped when the token is empty or there is no activity, and a missing class or method is
     * only logged. Test mode follows the debug setting and location tracking is switched off.
     */
    public final void initVerve() {
        String verveToken = mParaObject.getString("lib_verve_app_token");
        if (!StringUtil.isEmpty(verveToken) && null != getActivity()) {
            try {
                Class<?> hyBidClazz = Class.forName("net.pubnative.lite.sdk.HyBid");
                Method initMethod = hyBidClazz.getMethod("initialize", String.class, Application.class);
                initMethod.invoke(null, verveToken, getActivity().getApplication());
                Method setTestingMethod = hyBidClazz.getMethod("setTestMode", boolean.class);
                setTestingMethod.invoke(null, AdLog.isDebugEnabled());

                Method setTrackingMethod = hyBidClazz.getMethod("setLocationTrackingEnabled", boolean.class);
                setTrackingMethod.invoke(null, false);
            } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException ex) {
                AdLog.warnWithFields("nf_admob", "InitVerve :", ex.getMessage());
            }
        }
    }

    /**
     * Called from initPlatform only when the debug tag is enabled. It turns on debug for the
     * optional library's logging singleton through reflection, and if that class is absent it only
     * logs.
     */
    public final void setDravivanDebug() {
        try {
            Class<?> adLogClazz = Class.forName("com.beesads.admobsdk.utils.AdLog");
            Method getInstanceMethod = adLogClazz.getMethod("getSingleton");
            Object obtainLog = getInstanceMethod.invoke(null);
            Method setDebugMethod = adLogClazz.getMethod("isDebug", boolean.class);
            setDebugMethod.invoke(obtainLog, true);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException ex) {
            AdLog.warnWithFields("nf_admob", "SetDravivanGAMDebug :", ex.getMessage());
        }
    }

    /**
     * init runs before the tag is set and before the adapter is registered under nf_ad, so later
     * callers get an adapter that is already initialized and registered.
     */
    public static AdMobAdapter2 getInstance() {
        if (null == instance) {
            instance = new AdMobAdapter2();
            instance.init();
            instance.mTagName = "nf_admob";
            TaskRunner.adapterManager().register("nf_ad", instance);
        }
        return instance;
    }

    /**
     * Guards the one-time part of initPlatform; it is set first, so later calls go straight to the
     * startSdk branch.
     */
    public boolean activated = false;

    /**
     * The first call sets up in a fixed order: initActivity comes before anything needing
     * getActivity, and setParaObject comes before mParaObject is read for isPAM. The startSdk
     * branch runs on every call with true, but initSdk returns early after its first run.
     */
    public void initPlatform(boolean startSdk) {
        if (!activated) {
            activated = true;
            super.initActivity();
            //注册事件监听
            TaskRunner.getEventBus().addListener(AnalyticsEvent.AdmobMgr, this);
            AdAnalytics.SetPlatform("admob");
            setParaObject("Admob");
            adLogEnabled = AdLog.isAdLogEnabled();
            createAds();
            if (mParaObject.getIntValue("isPAM") == 1) {
                pamHelper = new AdKeyValueManager();
                pamHelper.loadConfig(getActivity());
            }
        }
        if (startSdk) {
            if(AdLog.isDebugEnabled()){
                AppInfoUtil.printInfo();
            }
            if (AdLog.isTagEnabled(AdLog.debugTag)) {
                setDravivanDebug();
            }
            initSdk();
        }
    }

    /**
     * Example: startAds(false) prepares the ad objects without starting the SDK, and a later
     * startAds(true) skips setup and only starts it.
     */
    public static void startAds(boolean startSdk){
        getInstance().initPlatform(startSdk);
    }

    public static void initAdmob(){
        startAds(true);
    }

    public static void setAdListener(AdListener adListener){
        getInstance().setListener(adListener);
    }

    /**
     * The listener is set before initialization, so status callbacks raised during startup, such
     * as the splash shown on completion, reach it; notifyAdStatus drops events while no listener
     * is set.
     */
    public static void setListenerAndInit(AdListener adListener){
        setAdListener(adListener);
        initAdmob();
    }

    /**
     * 处理收益回调
     *
     * @param pAction     仅处理 AdAction.CALL_Revenue
     * @param pType       当前广告类型
     * @param pAdValue    收益对象
     * @param pAdmobKey   admob广告位
     * @param pAdmobName  网络名
     * @param pResInfo    admob返回信息
     * @param pCpGaPlaceId 传给 trackAdRevenue 的广告位
     */
    public static void trackRevenue(AdAction pAction, int pType, AdValue pAdValue, String pAdmobKey,
                                    String pAdmobName, ResponseInfo pResInfo,String pCpGaPlaceId) {
        // Any other action is ignored, so every callback can be passed through here.
        if (pAction == AdAction.CALL_Revenue) {
            AdLog.traceWithFields("nf_admob", AdLog.getAdTypeName(pType),
                    " Status ", AdLog.getCallName(pAction)
                    , ",adUnitId=", pAdmobKey, ",networkName=", pAdmobName);
            // Converts micros to dollars as a double, for example 2,500,000 micros gives 2.5.
            double dollarRevenue = pAdValue.getValueMicros() / 1000000d;
            // The AdInfo goes to the tracker only when one exists and is recycled right after, so
            // the tracker must not keep it.
            if (null != TaskRunner.getRevenueTracker()) {
                AdInfo aiAd = AdInfo.Create();
                aiAd.mType = pType;
                aiAd.mStatus = pAction.getStatus();
                aiAd.mAdPlatform = "admob";
                aiAd.mNetWorkId = pAdmobName;
                aiAd.mRevenue = dollarRevenue;
                TaskRunner.getRevenueTracker().onAdRevenue(aiAd);
                aiAd.ToRecycle();
            }
            // The base-class call gets both the dollar value and the raw micros, along with the
            // unit, network name and CP place id.
            getInstance().trackAdRevenue("AdMob", pType,
                    pAdValue.getCurrencyCode(),
                    "Micro_USD", dollarRevenue, pAdValue.getValueMicros(),
                    pAdmobKey, pAdmobName,pCpGaPlaceId);
            //激励视频和激励插页记录为激励收益
            if (pType == 4 || pType == 12) {
                // Types 4 and 12 are the AdReward and AdRewardInt units from createAds, and type 3
                // is the plain interstitial, not the graphic one (14). Both counters get dollars
                // times 1000, so 2.5 dollars adds 2500.
                TaskRunner.getRevenueTracker().addRewardRevenue(dollarRevenue * 1000);
            } else if (pType == 3) {
                TaskRunner.getRevenueTracker().addInterstitialRevenue(dollarRevenue * 1000);
            }
            //上报收益
            getInstance().reportAdRevenue(pAdValue, pResInfo,pAdmobKey, pType);
        }
    }

    public static void logAdStatus(AdAction pAction, int pType, String pPlaceId, String ecpm) {
        // A plain status report that delegates with isReward false, so only onAdStatusListen
        // fires.
        notifyAdStatus(pAction, pType, pPlaceId, ecpm, false);
    }

    /**
     * This does nothing when no listener is set. The reward callback fires before the status
     * callback. The AdInfo is recycled after both, so listeners must not hold it. A null ecpm
     * leaves the AdInfo's ecpm unchanged.
     */
    public static void notifyAdStatus(AdAction pAction, int pType, String pPlaceId, String ecpm, boolean isReward) {
        if (null != getInstance().getListener()) {
            AdInfo ai = AdInfo.Create();
            ai.mType = pType;
            ai.mStatus = pAction.getStatus();
            ai.mPlaceId = pPlaceId;
            if (ecpm != null) {
                ai.ecpm = ecpm;
            }
            if (isReward) {
                getInstance().getListener().onVideoAdReward(ai);
            }
            getInstance().getListener().onAdStatusListen(ai);
            AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(ai.mType), " status "
                    , AdLog.getCallName(pAction), " add listener=", AdLog.formatModel(ai));
            AdInfo.Recycle(ai);
        }
    }

    @Override
    public void showAdInspector() {
        // Posts to the runner's handler instead of calling directly, so the inspector opens from
        // that handler whatever thread asks for it.
        TaskRunner.handler().post(this::openAdInspector);
    }

    private void openAdInspector() {
        MobileAds.openAdInspector(getActivity(), new InspectorClosedListener(this));
    }

    @Override
    public void showConfigAd(AdParam adParam) {
        AdLog.noticeWithFields("nf_admob", AdLog.getAdTypeName(adParam.mType), " show config ad placeId=", adParam.mCpPlaceId);
        // Config ads get their object index from the CP place id through getPlaceIdx, whereas
        // showAd, closeAd, checkAD and onLoadAD always ask for index 1.
        AdInterface baseAd = getAdObj(adParam.mType, getPlaceIdx(adParam.mCpPlaceId));
        if (null != baseAd) {
            baseAd.showAd(adParam.mCpPlaceId);
        } else {
            AdLog.errorWithFields("nf_admob", AdLog.getAdTypeName(adParam.mType), " show config ad obj is null");
        }
    }

    @Override
    public void onLoadConfigAd(final AdParam adParam) {
    }

    @Override
    public void closeAd(int pType) {
        AdInterface baseAd = getAdObj(pType, 1);
        if (null != baseAd) {
            baseAd.closeAd();
        } else {
            AdLog.errorWithFields("nf_admob", AdLog.getAdTypeName(pType), " closeAd obj is null");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 检查某个广告是否可用
     *
     * @param pType    广告类型
     * @param pPlaceId 广告位
     * @return 是否可用
     */
    @Override
    public boolean checkAD(int pType, String pPlaceId) {
        // Returns false, after logging, when no object exists for the type.
        AdInterface baseAd = getAdObj(pType, 1);
        if (null != baseAd) {
            return baseAd.isReady(2, pPlaceId);
        }
        AdLog.errorWithFields("nf_admob", AdLog.getAdTypeName(pType), " closeAd obj is null");
        return false;
    }

    @Override
    public void onLoadAD(int pType, String pPlaceId) {
        AdInterface baseAd = getAdObj(pType, 1);
        if (null != baseAd) {
            baseAd.loadAd();
        } else {
            AdLog.errorWithFields("nf_admob", AdLog.getAdTypeName(pType), " closeAd obj is null");
        }
    }

    @Override
    public boolean checkConfigAd(AdParam adParam) {
        AdInterface baseAd = getAdObj(adParam.mType, getPlaceIdx(adParam.mCpPlaceId));
        if (null != baseAd) {
            return baseAd.isReady(2, adParam.mCpPlaceId);
        }
        AdLog.errorWithFields("nf_admob", AdLog.getAdTypeName(adParam.mType)
                , " check config ad obj is null");
        return false;
    }

    @Override
    public void closeConfigAd(AdParam adParam) {
        AdInterface baseAd = getAdObj(adParam.mType, getPlaceIdx(adParam.mCpPlaceId));
        if (null != baseAd) {
            baseAd.closeAd();
        } else {
            AdLog.errorWithFields("nf_admob", AdLog.getAdTypeName(adParam.mType), " close config ad obj is null");
        }
    }

    /**
     * 展示广告
     *
     * @param pType    广告类型
     * @param pPlaceId 广告位
     */
    @Override
    public void showAd(int pType, String pPlaceId) {
        // The splash shown after SDK initialization arrives here with type 7.
        AdInterface baseAd = getAdObj(pType, 1);
        if (null != baseAd) {
            baseAd.showAd(pPlaceId);
        } else {
            AdLog.errorWithFields("nf_admob", AdLog.getAdTypeName(pType), " showAd obj is null");
        }
    }

    /**
     * 接收到其他模块的交互事件
     *
     * @param event 事件对象
     */
    @Override
    public void onEvent(NFEvent event) {
        // Only remoteConfig events whose first string is the PAM config id reach the key-value
        // manager, which parses the second string; the event is dropped when no manager was
        // created.
        if (null != event) {
            if (event.mEventAction.equals("remoteConfig")) {
                String configID = event.getString(0);
                if (configID.equals(AnalyticsKeys.ADMOB_PAM_CONFIG)) {
                    if (null != pamHelper) {
                        pamHelper.parseRemoteConfig(event.getString(1));
                    }
                }
            }
        }
    }

    /** Units load directly: the preloader is not switched on for this adapter. */
    public boolean isPreloadEnabled(AdInterface adObj) {
        return false;
    }

    public AdKeyValueManager getPamHelper() {
        return pamHelper;
    }

    public void reportAdRevenue(AdValue pRevenue, ResponseInfo pResponse,
                                  String pUnitId, int pType) {
        //存在收益追踪模块时上报收益
        AdRevenueTracker rt = (AdRevenueTracker) TaskRunner.adapterManager().getSdkAdapter("nf_pangle_track");
        // Reporting needs both a revenue value and an adapter registered as nf_pangle_track,
        // otherwise nothing is sent.
        boolean pangle = null != pRevenue && null != rt;
        if (pangle) {
            AdapterResponseInfo adapterResponseInfo = pResponse.getLoadedAdapterResponseInfo();
            BaseBundle responseExtras = pResponse.getResponseExtras();
            JSONObject data = new JSONObject();
            //解析收益上报数据
            long vmicros = pRevenue.getValueMicros();
            String currencyCode = pRevenue.getCurrencyCode();
            int precisionType = pRevenue.getPrecisionType();

            // The fields default to empty strings so they stay in the JSON when the response
            // carries no adapter info or extras.
            String adSourceName = "";
            String adSourceId = "";
            String adSourceInstanceName = "";
            String adSourceInstanceId = "";
            String mediationGroupName = "";
            String mediationAbTestName = "";
            String mediationAbTestVariant = "";
            // The format name comes from AdMgr for the numeric type, not from the response.
            String adFormat = AdMgr.GetAdTypeName(pType);

            if (null != adapterResponseInfo) {
                adSourceName = adapterResponseInfo.getAdSourceName();
                adSourceId = adapterResponseInfo.getAdSourceId();
                adSourceInstanceName = adapterResponseInfo.getAdSourceInstanceName();
                adSourceInstanceId = adapterResponseInfo.getAdSourceInstanceId();
            }
            // BaseBundle.getString returns null for a missing key, and org.json put with a null
            // value leaves that key out of the object.
            if (responseExtras != null) {
                mediationGroupName = responseExtras.getString("mediation_group_name");
                mediationAbTestName = responseExtras.getString("mediation_ab_test_name");
                mediationAbTestVariant = responseExtras.getString("mediation_ab_test_variant");
            }
            // A JSONException is logged and the event is still sent with the fields put before it.
            try {
                //构建jsonObject
                data.put("value", vmicros);
                data.put("currency_code", currencyCode);
                data.put("precision", precisionType);
                data.put("ad_unit_id", pUnitId);
                data.put("ad_source_name", adSourceName);
                data.put("ad_source_id", adSourceId);
                data.put("ad_source_instance_name", adSourceInstanceName);
                data.put("ad_source_instance_id", adSourceInstanceId);
                data.put("mediation_group_name", mediationGroupName);
                data.put("mediation_ab_test_name", mediationAbTestName);
                data.put("mediation_ab_test_variant", mediationAbTestVariant);
                data.put("device_ad_mediation_platform", "admob_sdk");
                data.put("ad_format", adFormat);
            } catch (JSONException e) {
                AdLog.logException("nf_admob", e);
            }
            rt.trackEvent("AdRevenue", data);
        }
    }
}
