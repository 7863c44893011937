/*
 * Sends analytics events, user properties, ad revenue and consent state to Firebase Analytics, and
 * starts Firebase and its Remote Config through the inherited RemoteConfigManager. getInstance
 * creates one shared instance lazily and registers it with the adapter manager under
 * "nf_firebase". init then calls initialize, which subscribes to the event bus so that onEvent can
 * route bus messages to the logging and property methods. Every logging path ends in
 * logEventInternal, which drops the event while analytics is still null, so initialize must run
 * before anything is logged. The running ad revenue total and pending consent-popup results are
 * kept in PrefsStore.
 */
package app.firebase;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;
import com.nf.ad.data.AdInfo;
import com.nf.event.NFEvent;
import com.nf.util.NFBundle;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import config.ConfigCallback;

import com.nf.util.AppInfoUtil;
import util.PrefsStore;
import util.StringUtil;

import core.TaskRunner;

import params.EventPars;

import events.AnalyticsEvent;
import events.AnalyticsHandler;

import app.log.AdLog;

import static com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus.DENIED;
import static com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus.GRANTED;

public class FirebaseAnalyticsTracker extends RemoteConfigManager implements AnalyticsHandler {

    /**
     * Each method that uses this directly checks it for null first and otherwise does nothing.
     */
    public FirebaseAnalytics analytics = null;  // FirebaseAnalytics 实例

    public static void init(int defaultConfigId, ConfigCallback configCallback) {
        getInstance().initialize(defaultConfigId, configCallback);
    }

    public static FirebaseAnalyticsTracker getInstance() {
        // Registration with the adapter manager happens only when the instance is first created,
        // so repeated calls register once.
        if (instance == null) {
            instance = new FirebaseAnalyticsTracker();
            TaskRunner.adapterManager().register("nf_firebase", instance);
        }

        return instance;
    }

    /**
     * Init FirebaseAnalyticsTracker
     */
    public void initialize(int defaultConfigId, ConfigCallback configCallback) {
        // Subscribes first, so FirebaseEvent messages posted on the bus reach onEvent.
        TaskRunner.getEventBus().addListener(AnalyticsEvent.FirebaseEvent, this);
        callback = configCallback; // 保存回调
        // 1.初始化 Firebase
        TaskRunner.handler().post(() -> {
            initFirebaseApp();
        });

        // 2.读取 Firebase Remote Confg 超时配置设置，为 0 时使用 60 秒
        fetchTimeoutSeconds = AppInfoUtil.GetResInt(AppInfoUtil.GetResId("lib_firebase_timeout", "integer"));
        // A missing or zero resource value falls back to 60 seconds. This must be set before
        // initRemoteConfig, which copies it into the fetch settings.
        if (fetchTimeoutSeconds == 0) {
            fetchTimeoutSeconds = 60;
        }

        // 3.初始化 Firebase 的 Analytics 的相关事件处理
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setUserProperty("Channel", AppInfoUtil.getChannel());
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.setUserProperty("allow_personalized_ads", "true");

        // 4.初始化 Firebase 的 Remote Config
        if (defaultConfigId != 0) {
            // Zero means there is no defaults resource. In that case Remote Config is never set up
            // and remoteConfig stays null, so the inherited getters return their fallbacks.
            initRemoteConfig(defaultConfigId);
        }

        // 加载标记
        loaded = true;
        // Runs after analytics is assigned. Otherwise logEventInternal would drop the CMP events
        // while logCmpPopEvents still clears their stored values.
        logCmpPopEvents();
    }

    /**
     * Init FirebaseApp
     */
    public final void initFirebaseApp() {
        // Initializes the default FirebaseApp only when none exists yet, so calling this again
        // does not initialize twice.
        if (FirebaseApp.getApps(getActivity()).isEmpty()) {
            FirebaseApp.initializeApp(getActivity());
        }
    }

    /**
     * Log a custom event with a key and Bundle.
     */
    public final void logEventInternal(String key, Bundle bundle) {
        // The bundle is formatted for the log only when data logging is on.
        if (AdLog.isDataLogEnabled()) {
            if (bundle != null) {
                AdLog.debugJoined("nf_firebase", "logEvent 1 eventName=", key, "; params=", AdLog.formatBundle(bundle));
            } else {
                AdLog.debugWithFields("nf_firebase", "logEvent 2 eventName=", key);
            }
        }

        // Events logged before initialize are dropped, not queued.
        if (analytics != null) {
            analytics.logEvent(key, bundle);
        }
    }

    public void logEvent(String key, Bundle bundle) {
        logEventInternal(key, bundle);
    }

    /**
     * Firebase Analytics 用户属性设置
     */
    public final void setUserProperties(Bundle props) {
        // Each non-null value is sent as its toString() form and null values are skipped. If an
        // exception occurs, it is logged, and properties already set stay set.
        try {
            if (props != null && analytics != null) {
                Set<String> keySet = props.keySet();
                Iterator<String> it = keySet.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    Object obj = props.get(key);
                    if (obj != null) {
                        analytics.setUserProperty(key, obj.toString());
                    }
                }
            }
        } catch (Exception e) {
            AdLog.logException("nf_datatower", e);
        }
    }

    @Override
    public void logSimpleEvent(String name) {
        logEventInternal(name, null);
    }

    @Override
    public void logBundleEvent(String name, NFBundle bundle) {
        // The NFBundle is converted to a plain Bundle copy before logging.
        logEventInternal(name, bundle.copyBundle());
    }

    @Override
    public void onEvent(NFEvent event) {
        // Four actions are routed and any other action is ignored. For "LogEvent_NFBundle",
        // argument 0 is the event name and argument 1 an optional NFBundle; a null bundle logs the
        // event without parameters.
        if (event != null) {
            switch (event.mEventAction) {
                case "LogEvent_NFBundle":
                    String eventName = event.getString(0);
                    NFBundle params = (NFBundle) event.getObject(1);
                    logEvent(eventName, params != null ? params.copyBundle() : null);
                    break;
                case "UserProperty":
                    String key = event.getString(0);
                    String value = event.getString(1);
                    setUserProperty(key, value);
                    break;
                case "UserPropertiesNBundle":
                    NFBundle bundle = (NFBundle) event.getObject(0);
                    setUserProperties(bundle.getBundle());
                    break;
                case "LogEvent_AdInfo":
                    AdInfo ad = (AdInfo) event.getObject(0);
                    logAdImpression(ad);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setUserProperty(String key, String value) {
        if (analytics != null) {
            analytics.setUserProperty(key, value);
        }
    }

    /**
     * 广告展示收益记录
     */
    @Override
    public void logAdImpression(AdInfo adInfo) {
        // Revenue is always sent as USD. Each optional field is added only when it is non-empty.
        Bundle adParams = new Bundle();
        double adRevenue = adInfo.mRevenue;
        adParams.putDouble("value", adRevenue);
        adParams.putString("currency", "USD");
        adParams.putString("ad_platform", adInfo.mAdPlatform);
        if (!StringUtil.isEmpty(adInfo.adSourceName)) {
            adParams.putString("ad_source", adInfo.adSourceName);
        }
        if (!StringUtil.isEmpty(adInfo.mNetWorkId)) {
            adParams.putString("adNetwork", adInfo.mNetWorkId);
        }
        if (!StringUtil.isEmpty(adInfo.mFormat)) {
            adParams.putString("ad_format", adInfo.mFormat);
        }
        if (!StringUtil.isEmpty(adInfo.adUnitId)) {
            adParams.putString("ad_unit_name", adInfo.adUnitId);
        }

        // 非 AdMob 平台上报firebase预置事件
        if (!adInfo.mAdPlatform.equals("admob")) {
            logEventInternal("ad_impression", adParams);
        }
        // 上报firebase自定义事件
        logEventInternal(EventPars.nf_ad_impression, adParams);
        // Unless summing is disabled, revenue is accumulated in PrefsStore and reported only once
        // the total reaches 0.01.
        boolean disableSumRev = TaskRunner.adStatus().isSumRevenueDisabled();

        if (!disableSumRev) {
            String prevSumRevKey = EventPars.SUM_AD_REVENUE;
            // Example: a stored 0.004 plus 0.003 gives 0.007, which is stored. A later 0.005 gives
            // 0.012, so 0.012 is reported and the stored total resets to 0. The sum is kept as a
            // float.
            float sumAdRevenue = (float) (PrefsStore.getFloat(prevSumRevKey) + adRevenue);
            // 累计收益达到 0.01 USD 后再上报累计收益事件
            if (sumAdRevenue >= 0.01) {
                adParams = new Bundle();
                adParams.putDouble("value", sumAdRevenue);
                adParams.putString("currency", "USD");
                logEventInternal(EventPars.SUM_FACEBOOK_AD_REVENUE, adParams);

                PrefsStore.setFloat(prevSumRevKey, 0f);
            } else {
                PrefsStore.setFloat(prevSumRevKey, sumAdRevenue);
            }
        } else {
            // When summing is disabled, revenue goes to the revenue tracker instead, and the
            // stored total is left untouched.
            TaskRunner.getRevenueTracker().addRevenue(EventPars.AdsRevenue, adRevenue);
        }
    }

    /**
     * CMP 弹窗事件记录
     */
    @Override
    public void logCmpPopEvents() {
        // Does nothing unless the "nf_google_cmp" adapter is registered.
        boolean cmpRegistered = TaskRunner.adapterManager().getSdkAdapter("nf_google_cmp") != null;
        if (cmpRegistered) {
            String callbackType = PrefsStore.getString("cmp_pop_source");
            String popAction = PrefsStore.getString("cmp_pop_status");
            String showResult = PrefsStore.getString("cmp_pop_show");

            // Each stored result is logged once and then cleared, and the stored source goes along
            // with both events.
            if (!StringUtil.isEmpty(showResult)) {
                Bundle params = new Bundle();
                params.putString("result", showResult);
                params.putString("source", callbackType);
                logEventInternal("cmp_pop_show", params);

                PrefsStore.setString("cmp_pop_show", ""); // 成功提交事件后，清除缓存结果
            }

            if (!StringUtil.isEmpty(popAction)) {
                Bundle params = new Bundle();
                params.putString("action", popAction);
                params.putString("source", callbackType);
                logEventInternal("cmp_pop_status", params);

                PrefsStore.setString("cmp_pop_status", ""); // 成功提交事件后，清除缓存结果
            }
        }
    }

    /**
     * Update user consent policies in order to control ad storage and ad personalization.
     */
    @Override
    public void applyConsent() {
        // Does nothing if analytics is null or the consent string is empty.
        if (analytics != null) {
            // This is the IAB TCF purpose-consent string. Each character is '1' or '0', and
            // zero-based position n stands for purpose n+1.
            String purposeConsents = PrefsStore.getDefaultString("IABTCF_PurposeConsents");
            AdLog.debugWithFields("nf_firebase", "purposeConsents=", purposeConsents);

            if (!StringUtil.isEmpty(purposeConsents)) {
                // adStorage needs purpose 1, and adUserData needs purposes 1 and 7.
                // adPersonalization needs purposes 3 and 4, and analyticsStorage needs purposes 7,
                // 9 and 10. Example: "1000000000" grants only ad storage. The length checks leave
                // a flag false when the string is too short to hold its positions.
                boolean adStorage = String.valueOf(purposeConsents.charAt(0)).equals("1");
                boolean adUserData = adStorage && purposeConsents.length() > 6 && (purposeConsents.charAt(6) == '1');
                boolean adPersonalization = purposeConsents.length() > 3 && (purposeConsents.charAt(2) == '1' && purposeConsents.charAt(3) == '1');
                boolean analyticsStorage = purposeConsents.length() > 9 && (purposeConsents.charAt(6) == '1' &&
                        purposeConsents.charAt(8) == '1' &&
                        purposeConsents.charAt(9) == '1');

                AdLog.debugJoined("nf_firebase", "adStorage=", AdLog.formatBoolean(adStorage),
                        "，adUserData=", AdLog.formatBoolean(adUserData),
                        ",adPersonalization=", AdLog.formatBoolean(adPersonalization),
                        ",analyticsStorage=", AdLog.formatBoolean(analyticsStorage));

                // All four consent types are set on each call, so earlier states are overwritten
                // rather than merged.
                Map<ConsentType, ConsentStatus> consentSettings = new EnumMap<>(ConsentType.class);
                consentSettings.put(ConsentType.ANALYTICS_STORAGE, analyticsStorage ? GRANTED : DENIED);
                consentSettings.put(ConsentType.AD_STORAGE, adStorage ? GRANTED : DENIED);
                consentSettings.put(ConsentType.AD_USER_DATA, adUserData ? GRANTED : DENIED);
                consentSettings.put(ConsentType.AD_PERSONALIZATION, adPersonalization ? GRANTED : DENIED);

                analytics.setConsent(consentSettings);
            }
        }
    }

    @Override
    public Object onEventValue(NFEvent event) {
        // No event produces a value from this handler.
        return null;
    }

    public FirebaseAnalyticsTracker() {
        // The only construction step is logging the library version under "nf_firebase".
        logVersionName("nf_firebase", "com.nf.firebase.core.BuildConfig");
    }

    public static FirebaseAnalyticsTracker instance;
}
