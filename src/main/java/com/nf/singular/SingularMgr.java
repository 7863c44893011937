/*
 * Connects the app to the Singular SDK for attribution, deep links and revenue reporting. initSdk
 * reads the key and secret from config, builds a SingularConfig and starts the SDK. When a
 * deep-link listener is given, it also hooks attribution and link callbacks, which move a
 * persisted UserAB label and pass results on to the listeners. Ad revenue flows from
 * trackAdRevenue into reportAdRevenue, where adjustRevenueByEcpm may scale or drop each amount
 * using remote-config rules cached in ecpmConfig.
 */
package com.nf.singular;

import android.app.Activity;

import com.nf.ad.data.AdRevenueData;
import com.nf.event.NFEvent;
import com.nf.model.DeepLinkData;
import com.nf.util.NFBundle;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;
import com.singular.sdk.SingularLinkHandler;
import com.singular.sdk.SingularLinkParams;

import com.nf.base.AdProviderBase;

import events.AnalyticsEvent;

import java.util.Map;
import java.util.Objects;

import com.alibaba.fastjson2.JSONObject;
import json.JsonParser;

import callback.ObjectCallback;

import core.TaskRunner;

import tools.AdLogger;
import com.nf.util.AppInfoUtil;
import util.PrefsStore;
import util.StringUtil;

import com.nf.adapter.SdkAdapter;
import tracker.AdTracker;

public class SingularMgr extends SdkAdapter implements AdTracker {

    /**
     * Passes no listeners, so on this path the deep-link and attribution callbacks are never
     * registered.
     */
    public static void init(Activity activity) {
        getInstance().initSdk(activity, null, null);
    }

    public static SingularMgr instance = null;

    public static SingularMgr getInstance() {
        // The first creation also registers the instance as module "nf_singular".
        if (null == instance) {
            instance = new SingularMgr();
            TaskRunner.adapterManager().register("nf_singular", instance);
        }
        return instance;
    }

    public SingularMgr() {
        logVersionName("nf_singular_lib", "com.nf.singular.BuildConfig");
    }

    public void trackEvent(String name) {
        Singular.event(name);
    }

    @Override
    public void trackAdRevenue(AdRevenueData eventData) {
        // Null data and any event type other than "AdRevenue" are ignored.
        if (eventData != null) {
            //广告收益
            if (Objects.equals(eventData.eventType, "AdRevenue")) {
                reportAdRevenue(eventData);
            }
        }
    }

    @Override
    public void reportRevenue(String currency, double revenue, Object additionalParameters) {
        AdLogger.v("nf_singular_lib", "currency=", currency, "amount=", AdLogger.toStr(revenue));
        Singular.revenue(currency, revenue, additionalParameters);
    }

    public Activity mActivity;
    public ObjectCallback deepLinkListener;
    public ObjectCallback attributionListener;

    public void initSdk(Activity activity, ObjectCallback deepLinkListener, ObjectCallback attributionListener) {
        mActivity = activity;

        this.deepLinkListener = deepLinkListener;
        this.attributionListener = attributionListener;

        // Both values are required; if either is empty the method logs an error and returns before
        // Singular.init.
        String key = TaskRunner.getConfig().GetOtherString("lib_singular_key");
        String secret = TaskRunner.getConfig().GetOtherString("lib_singular_secret");
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(secret)) {
            AdLogger.e("nf_singular_lib", "sdk_key or sdk_secret is null");
            return;
        }

        SingularConfig config = new SingularConfig(key, secret);

        config.withGlobalProperty("app_version", AppInfoUtil.getVersionName(), true);
        //是否启用DeepLink
        if (this.deepLinkListener != null) {
            // Labels the user "A" once deep linking is on; the link and attribution callbacks may
            // later move the label to "B" or "C" under the rules in updateUserAB.
            updateUserAB("A");
            config.withSingularDeviceAttribution(map -> handleAttribution(map));

            // Reads the launching Activity's intent, which works because mActivity was set at the
            // top of this method.
            config.withSingularLink(mActivity.getIntent(), new SingularLinkHandler() {
                @Override
                public void onResolved(SingularLinkParams singularLinkParams) {
                    DeepLinkData deepLinkData = new DeepLinkData();
                    deepLinkData.mDeeplink = singularLinkParams.getDeeplink();
                    deepLinkData.mPassthrough = singularLinkParams.getPassthrough();
                    deepLinkData.mIsDeferred = singularLinkParams.isDeferred();
                    // Reads the listener field when the callback fires, so a later initSdk call
                    // with another listener changes who gets the link.
                    SingularMgr.this.deepLinkListener.onResult(deepLinkData);

                    AdLogger.d("nf_singular_lib", "onResolved: ", AdLogger.toJsonString(deepLinkData));
                    updateUserAB("B");
                }
            }, 10);
        }

        //OAID采集许可
        if (TaskRunner.getConfig().GetOtherInteger("lib_singular_OAID") == 1) {
            // Enabled only when lib_singular_OAID is exactly 1.
            config.withOAIDCollection();
        }

        Singular.init(mActivity, config);
        // Any tracking stop still in place is undone right after init, so tracking is on after
        // each successful init.
        if (Singular.isAllTrackingStopped()) {
            Singular.resumeAllTracking();
        }
    }

    private void handleAttribution(Map attributionData) {
        AdLogger.d("nf_singular_lib", "Attribution=", AdLogger.toStr(attributionData));

        // Attribution without a network key is ignored entirely: no property, no label change and
        // no listener call.
        if (attributionData.containsKey("network")) {
            String networkName = attributionData.get("network").toString();
            // Any named network other than "Organic" moves the label to "C"; an empty name or
            // "Organic" leaves it as it is.
            if (!StringUtil.isEmpty(networkName) && !networkName.equals("Organic")) {
                updateUserAB("C");
            }

            // The network name goes out as a once-only user property on two channels, and the
            // bundle is recycled only after both posts.
            NFBundle bundle = NFBundle.create("user_attribution", networkName);
            TaskRunner.getEventBus().post(AnalyticsEvent.DataTower, "UserPropertiesOnceNBundle", bundle);
            TaskRunner.getEventBus().post(AnalyticsEvent.ShuShuEvent, "UserPropertiesOnceNBundle", bundle);
            bundle.recycle();

            if (attributionListener != null) {
                attributionListener.onResult(attributionData);
            }
        }
    }

    public void reportAdRevenue(AdRevenueData adRevenueData) {
        double revenue = adRevenueData.revenue;
        // The adjusted amount can be scaled up or down, or zeroed by the eCPM floor; see
        // adjustRevenueByEcpm.
        revenue = adjustRevenueByEcpm(revenue);
        // Zero, negative or floored amounts are never sent.
        if (revenue <= 0) {
            AdLogger.i("nf_singular_lib", "not report");
            return;
        }

        SingularData singularData = SingularData.Create();

        singularData.SetSingularAdData(adRevenueData.adPlatform, adRevenueData.currency, revenue);
        // Optional fields are set only when non-empty; the network name is always passed, whatever
        // its value.
        if (!StringUtil.isEmpty(adRevenueData.adUnitId)) {
            singularData.withAdUnitId(adRevenueData.adUnitId);
        }
        if (!StringUtil.isEmpty(adRevenueData.adGroupId)) {
            singularData.withAdGroupId(adRevenueData.adGroupId);
        }
        singularData.withNetworkName(adRevenueData.networkName);
        if (!StringUtil.isEmpty(adRevenueData.adType)) {
            singularData.withAdType(adRevenueData.adType);
        }
        if (!StringUtil.isEmpty(adRevenueData.impressionId)) {
            singularData.withImpressionId(adRevenueData.impressionId);
        }
        if (!StringUtil.isEmpty(adRevenueData.adPlacementName)) {
            singularData.withAdPlacementName(adRevenueData.adPlacementName);
        }

        if (AdLogger.isDebug()) {
            AdLogger.i("nf_singular_lib", singularData.GetSingularAdData().toString());
        }
        Singular.adRevenue(singularData.GetSingularAdData());
        // Recycled only after Singular.adRevenue has received the data.
        singularData.Recycle();
    }

    /**
     * Loaded on first use and then kept; while the remote string is empty it stays null, and it is
     * read again on the next call.
     */
    public JSONObject ecpmConfig;

    /**
     * A positive value1 scales every amount, e.g. 0.002 with value1 1.5 gives 0.003. Otherwise a
     * positive value2 acts as an eCPM floor: the amount times 1000 must exceed it, so 0.004 (eCPM
     * 4) survives a floor of 3 but becomes 0 with a floor of 4. With neither value set, or with no
     * config, the amount comes back unchanged.
     */
    public final double adjustRevenueByEcpm(double revenue) {
        if (ecpmConfig == null) {
            String json = TaskRunner.getRemoteConfig().getString("em_revenue_new_value");
            if (!json.isEmpty()) {
                ecpmConfig = JsonParser.parse(json);
            }
        }
        if (ecpmConfig != null) {
            double value1 = 0;
            if (ecpmConfig.containsKey("ecpm_value1")) {
                value1 = ecpmConfig.getDouble("ecpm_value1");
            }
            double value2 = 0;
            if (ecpmConfig.containsKey("ecpm_value2")) {
                value2 = ecpmConfig.getDouble("ecpm_value2");
            }
            if (value1 > 0) {
                revenue = revenue * value1;
            } else if (value2 > 0) {
                double temp = revenue * 1000;
                if (temp > value2) {
                } else {
                    revenue = 0;
                }
            }
        }
        return revenue;
    }

    /**
     * Synchronized so that reading, comparing and storing the label cannot interleave between
     * calls on this instance. An empty label takes any value, "A" may move to "B" or "C", and a
     * stored "B" or "C" never changes; e.g. the sequence A, C, B leaves C.
     */
    public final void updateUserAB(String ab) {
        synchronized (this) {
            String userAB = PrefsStore.getString("UserAB");
            if (StringUtil.isEmpty(userAB) || (userAB.equals("A") && (ab.equals("B") || ab.equals("C")))) {
                NFBundle bundle = NFBundle.create("UserAB", ab);
                TaskRunner.getEventBus().post(AnalyticsEvent.FirebaseEvent, "UserPropertiesNBundle", bundle);
                TaskRunner.getEventBus().post(AnalyticsEvent.DataTower, "UserPropertiesNBundle", bundle);
                TaskRunner.getEventBus().post(AnalyticsEvent.ShuShuEvent, "UserPropertiesNBundle", bundle);
                bundle.recycle();
                // Stored after the analytics posts, so a repeated call with the same value is not
                // posted again.
                PrefsStore.putString("UserAB", ab);
            }
        }
    }

    /**
     * If the "nf_google_cmp" adapter is registered and loaded, tracking is resumed when stopped
     * and opt-in is recorded; otherwise all tracking is stopped. A null event does nothing.
     */
    private void onCommonCMP(NFEvent event) {
        if (event != null) {
            AdProviderBase provider = (AdProviderBase) TaskRunner.adapterManager().getSdkAdapter("nf_google_cmp");
            if (provider != null && provider.isLoaded()) {
                if (Singular.isAllTrackingStopped()) {
                    Singular.resumeAllTracking();
                }
                Singular.trackingOptIn();
            } else {
                if (!Singular.isAllTrackingStopped()) {
                    Singular.stopAllTracking();
                }
            }
        }
    }
}
