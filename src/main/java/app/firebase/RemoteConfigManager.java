/*
 * Wraps Firebase Remote Config. It sets up Remote Config from a defaults resource, fetches and
 * activates values with limited retries, listens for realtime updates, and hands the results to
 * the static ConfigCallback and the event bus. initRemoteConfig configures settings and defaults,
 * then calls fetchAndActivate. onFetchComplete either retries or calls applyUpdatedKeys(null) for
 * a full apply, while the realtime listener passes only the changed keys. The getters return fixed
 * fallbacks while remoteConfig is null. callback must be assigned before a fetch completes,
 * because applyUpdatedKeys does nothing without it.
 */
package app.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nf.model.FBCData;
import com.nf.model.NFList;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import config.ConfigCallback;

import core.ConfigValues;

import events.AnalyticsEvent;

import core.TaskRunner;

import params.EventPars;

import com.nf.util.AppInfoUtil;
import util.StringUtil;

import app.log.AdLog;

public abstract class RemoteConfigManager extends ConfigValues {

    //Remote Config 回调接口
    public static ConfigCallback callback;

    public FirebaseRemoteConfig remoteConfig = null; // Remote Config 实例
    /**
     * Only ever incremented, so the three retries are shared by all fetches in the process.
     */
    public int fetchFailures = 0; // Remote Config 参数获取失败次数
    public int fetchTimeoutSeconds = 60; // Remote Config 获取超时秒数
    public boolean updateListenerAdded = false; // realtime update listener registered once

    @Override
    public double getDoubleValue(String key) {
        // Returns 0 when Remote Config was never set up.
        if (remoteConfig != null) {
            return remoteConfig.getDouble(key);
        }
        return 0;
    }

    @Override
    public long getLongValue(String key, long defValue) {
        if (remoteConfig != null) {
            // Once Remote Config exists, defValue is ignored and the value comes from Remote
            // Config, including its XML defaults.
            return remoteConfig.getLong(key);
        } else {
            // Without Remote Config, "InterstitialCd" falls back to 300 and "BackToMainAd" to 1.
            // Any other key gets defValue.
            if (key.equals("InterstitialCd")) {
                return 300;
            } else if (key.equals("BackToMainAd")) {
                return 1;
            }
        }

        return defValue;
    }

    @Override
    public String getStringValue(String key) {
        if (remoteConfig != null) {
            return remoteConfig.getString(key);
        }
        return "";
    }

    /**
     * 获取 Firebase 的 Installation token
     */
    public void fetchInstallationToken() {
        // Passing true forces a fresh token. The result is only logged.
        FirebaseInstallations.getInstance().getToken(true)
                .addOnCompleteListener(task -> logInstallationToken(task));
    }

    /**
     * 从服务器获取 Firebase Remote Config 参数。
     */
    public void fetchAndActivate() {
        // Skipped when Remote Config is not set up or there is no activity. The completion
        // listener is scoped to that activity.
        if (remoteConfig != null && getActivity() != null) {
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(getActivity(), task -> {
                        onFetchComplete(task);
                    });

            // On a realtime update, the changed keys are activated and only those keys are
            // re-applied. The listener is added once, however often this runs.
            if (updateListenerAdded) return;
            // The flag is set before the listener is added, so the retries from onFetchComplete,
            // which call this method again, never add a second listener.
            updateListenerAdded = true;
            remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
                @Override
                public void onUpdate(ConfigUpdate update) {
                    AdLog.debugWithFields("nf_firebase", "Updated keys: ", AdLog.formatObject(update.getUpdatedKeys()));
                    // The new values are activated first, then only the changed keys are applied.
                    // applyKeysFrom runs whether or not activation succeeded.
                    getRemoteConfig(RemoteConfigManager.this).activate().addOnCompleteListener(
                            new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(Task<Boolean> updateTask) {
                                    applyKeysFrom(RemoteConfigManager.this, update.getUpdatedKeys());
                                }
                            });
                }

                @Override
                public void onError(FirebaseRemoteConfigException error) {
                    // Errors are only logged, and the listener stays registered.
                    AdLog.debugWithFields("nf_firebase", "Updated onError: ", error.toString());
                }
            });
        }
    }

    /**
     * 初始化 Remote Config，并设置最少获取间隔与根据 XML 中的默认值设置参数值。
     */
    public void initRemoteConfig(int defaultConfigId) {
        try {
            // Read up front; it decides whether an installation token is fetched after setup.
            boolean enableFirebase = AppInfoUtil.getBool(FirebaseResources.lib_firebase_config_token);
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
            // In debug builds values can be refetched after 10 seconds; otherwise the library's
            // default minimum interval applies.
            if (AdLog.isDebugEnabled()) {
                configSettings.setMinimumFetchIntervalInSeconds(10);
            }
            configSettings.setFetchTimeoutInSeconds(fetchTimeoutSeconds);
            FirebaseRemoteConfigSettings settings = configSettings.build();
            remoteConfig.setConfigSettingsAsync(settings);

            remoteConfig.setDefaultsAsync(defaultConfigId);
            fetchAndActivate();
            if (enableFirebase) fetchInstallationToken();
        } catch (Exception e) {
            // remoteConfig may already be assigned when an exception lands here.
            AdLog.logException("nf_firebase", e);
        }
    }

    public static void logInstallationToken(Task<InstallationTokenResult> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            AdLog.debugWithFields("nf_firebase", "FirebaseRemoteConfig Installation auth token: ", task.getResult().getToken());
        } else {
            AdLog.debug("nf_firebase", "FirebaseRemoteConfig Unable to get Installation auth token");
        }
    }

    /**
     * Configs fetch complete event callback
     **/
    private void onFetchComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            // The result says whether new values were activated. Either way a full apply follows.
            boolean updated = task.getResult();
            AdLog.debugWithFields("nf_firebase", "FirebaseRemoteConfig Config params updated: ", AdLog.formatBoolean(updated));
            applyUpdatedKeys(null);
        } else {
            // Example: failures 1, 2 and 3 each start a new fetch. The fourth failure applies
            // whatever values are already active, so the callback still fires.
            if ((++fetchFailures) <= 3) {
                fetchAndActivate();

                AdLog.debugWithFields("nf_firebase", "FirebaseRemoteConfig Config params updated: Fetch failed reconnect times ", AdLog.formatInt(fetchFailures));
            } else {
                AdLog.debug("nf_firebase", "FirebaseRemoteConfig Config params updated: Fetch failed");
                applyUpdatedKeys(null);
            }
        }
    }

    /**
     * 按 keys 更新
     */
    public final void applyUpdatedKeys(Set<String> keySet) {
        // A null set means a full apply after a fetch. A non-null set means a realtime update of
        // just those keys.
        boolean updateOnly = keySet != null;

        if (callback != null) {
            NFList<FBCData> fbcDataList = null;
            // When this resource is false, the list stays null and the callback receives null.
            boolean autoRequestList = AppInfoUtil.getBool(FirebaseResources.lib_firebase_auto_config_list);
            if (autoRequestList) {
                fbcDataList = new NFList<>();
                Map<String, FirebaseRemoteConfigValue> paramMap = remoteConfig.getAll();

                Set paramKeys = null;
                // On a realtime update only the changed keys are visited. A key missing from
                // getAll() then has no value.
                if ((keySet != null)) {
                    paramKeys = keySet;
                } else {
                    paramKeys = paramMap.keySet();
                }

                Iterator<String> iteratorKey = paramKeys.iterator();
                while (iteratorKey.hasNext()) {
                    String key = iteratorKey.next();
                    FirebaseRemoteConfigValue remoteConfigValue = paramMap.get(key);

                    String value = "";
                    int sourceType = 0;
                    // A key with no value gets an empty string and source 0.
                    if (remoteConfigValue != null) {
                        value = remoteConfigValue.asString();
                        sourceType = remoteConfigValue.getSource();

                        AdLog.debugJoined("nf_firebase",
                                "FirebaseRemoteConfig key:", key, ", value:", value, ", source:",
                                AdLog.getDataSourceName(sourceType));
                    } else {

                        AdLog.debugWithFields("nf_firebase", "FirebaseRemoteConfig key:", key);
                    }

                    // Keys with these suffixes are passed to the ad manager or ad status only on a
                    // full apply, and are never added to the callback list.
                    if (key.endsWith(EventPars.FirebaeSubJump)) {

                        if (!updateOnly) {
                            TaskRunner.getAdManager().AddAdObject(value);
                        }
                        continue;
                    }

                    if (key.endsWith(EventPars.FirebaeNativeFront)) {

                        if (!updateOnly) {
                            TaskRunner.adStatus().update(value);
                        }

                        continue;
                    }

                    // FridayStartSwitch is skipped entirely. The other four exact keys are posted
                    // to the bus on every apply, full or realtime, and never reach the callback
                    // list.
                    if (key.equals(EventPars.FridayStartSwitch)) {
                        continue;
                    } else if (key.equals(EventPars.FridayStratSplashTheme)) {
                        TaskRunner.getEventBus().post(AnalyticsEvent.StarFavorSplash, "customize", value);
                        continue;
                    } else if (key.equals(EventPars.AppLuckTheme)) {
                        TaskRunner.getEventBus().post(AnalyticsEvent.AppLuck, "customize", value);
                        continue;
                    } else if (key.equals(EventPars.AdmobStrategyFriday)) {
                        TaskRunner.getEventBus().post(AnalyticsEvent.AdmobMgr, "remoteConfig", EventPars.AdmobStrategyFriday, value);
                        continue;
                    } else if (key.equals(EventPars.MaxStrategyFriday)) {
                        TaskRunner.getEventBus().post(AnalyticsEvent.MaxMgr, "remoteConfig", EventPars.MaxStrategyFriday, value);
                        continue;
                    }

                    // Each remaining key becomes an FBCData, with its data type derived from the
                    // key name. A key with no value carries only its key.
                    FBCData firebaseData = new FBCData();
                    firebaseData.mKey = key;

                    if (remoteConfigValue != null) {
                        firebaseData.mSource = sourceType;
                        firebaseData.mDataType = StringUtil.getDataType(key);
                        firebaseData.mValue = value;
                    }

                    fbcDataList.addData(firebaseData);
                }
            }

            // 产生配置更新事件
            callback.onConfigLoaded(fbcDataList);

            if (!updateOnly) {
                // The app-update check runs only on a full apply: UpdateType 3 posts "startUpdate"
                // and any other value posts "appUpdate".
                long updateType = getLongConfig(EventPars.UpdateType);
                if (updateType == 3) {
                    TaskRunner.getEventBus().post(AnalyticsEvent.GooglePlayCore, "startUpdate");
                } else {
                    TaskRunner.getEventBus().post(AnalyticsEvent.GooglePlayCore, "appUpdate");
                }
            }
        }
    }

    /**
     * Applies the updated keys in the given set.
     */
    public static void applyKeysFrom(RemoteConfigManager remoteConfigService, Set<String> keySet) {
        remoteConfigService.applyUpdatedKeys(keySet);
    }

    /**
     * 获取 Remote Config 配置用于在侦听器回调处理
     */
    public static FirebaseRemoteConfig getRemoteConfig(RemoteConfigManager remoteConfigService) {
        return remoteConfigService.remoteConfig;
    }
}
