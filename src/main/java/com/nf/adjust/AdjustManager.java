/*
 * Connects the app's notification and message bus to the Adjust SDK. initialize gets the shared
 * instance from getInstance, which registers it in ServiceHub, and then calls startAdjust.
 * startAdjust subscribes onEvent and getEvent to two notification channels, loads the "Adjust"
 * parameter object that maps keys to event tokens, builds the AdjustConfig and starts the SDK.
 * Events from onEvent and AdRevenue messages from onMessage go to the track methods. Each track
 * method drops the call when its token or amount fails its check. The nested lifecycle class
 * forwards activity resume and pause to the SDK.
 */
package com.nf.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.nf.ad.AdBase;
import com.nf.ad.data.AdRevenueData;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import java.util.Map;
import java.util.Objects;

import plugin.NfPlugin;

import plugin.SessionCallbackParams;

import messages.NfMessage;

import common.NfConfig;
import common.NfLogger;
import common.NfStrings;

import services.ServiceHub;

public class AdjustManager extends NfPlugin {

    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    public static AdjustManager instance = null;

    public AdjustManager() {
        LogVersionName("nf_adjust_lib", "com.nf.adjust.BuildConfig");
    }

    /**
     * startAdjust casts the application context of the given context to Application, so that
     * context must belong to an Application.
     */
    public static void initialize(Context context) {
        AdjustManager.getInstance().startAdjust(context);
    }

    /**
     * On the first call it creates the instance and registers it in ServiceHub under
     * "nf_adjust_lib", the same tag the class logs with; later calls return that instance.
     */
    public static AdjustManager getInstance() {
        if (AdjustManager.instance == null) {
            AdjustManager.instance = new AdjustManager();
            ServiceHub.getInstance().register("nf_adjust_lib", instance);
        }
        return AdjustManager.instance;
    }


    /**
     * startAdjust subscribes this method by the string "getEvent", so the name and that string
     * must stay in step. Only the "GetAdId" type gets an answer, the Adjust adid. Any other type,
     * or a null message, returns null.
     */
    private Object getEvent(NFEvent message) {
        if (message != null) {
            if (message.mType.equals("GetAdId")) {
                return getAdId();
            }
        }
        return null;
    }

    /**
     * Dispatches an "Adjust_Event" notification by its mType. Keys that arrive as map keys go
     * through getParameter to become event tokens, while the "" case uses the string as a token
     * directly. Any exception, such as a ClassCastException when object 0 is not an NFBundle, is
     * printed and swallowed, so a malformed message tracks nothing.
     */
    private void onEvent(NFEvent message) {
        if (message != null) {
            try {
                switch (message.mType) {
                    case "Pay":
                        // Object 0 must be an NFBundle. The bundle's "token" value is a parameter
                        // key, and trackPayEvent skips the event if the resolved token or the
                        // order id is empty.
                        NFBundle pBundle = (NFBundle) message.getObject(0);
                        String orderId = pBundle.getBundle().getString("orderId");
                        String token = pBundle.getBundle().getString("token");
                        trackPayEvent(getParameter(token), orderId);
                        break;
                    // Accepted and ignored, so this type does not reach the default branch and is
                    // never sent as a token.
                    case "LogEvent_NFBundle":
                        break;
                    case "Revenue":
                        NFBundle bundle = (NFBundle) message.getObject(0);
                        // The bundle holds a parameter key, not a token, so it is resolved through
                        // getParameter first.
                        String revenueToken = getParameter(bundle.getBundle().getString("token"));
                        double revenue = bundle.getBundle().getDouble("revenue");
                        String iso = bundle.getBundle().getString("iso");
                        String sdk = bundle.getBundle().getString("sdk");
                        String ad_network = bundle.getBundle().getString("ad_network");
                        String ad_type = bundle.getBundle().getString("ad_type");
                        // A non-empty sdk selects the detailed event, which carries sdk, ad
                        // network and ad type callback parameters; otherwise only the revenue and
                        // currency are sent. For example, sdk "x" goes to
                        // trackDetailedRevenueEvent, and a null or "" sdk goes to
                        // trackRevenueEvent.
                        if (sdk != null && !sdk.isEmpty()) {
                            trackDetailedRevenueEvent(revenueToken, revenue, iso, sdk, ad_network, ad_type);
                        } else {
                            trackRevenueEvent(revenueToken, revenue, iso);
                        }
                        return;
                    // An empty type means the message string is already an event token, so it is
                    // sent without mapping.
                    case "":
                        trackEvent(message.getString());
                        break;
                    // The string is a key into the Adjust parameters. If the lookup gives an empty
                    // token, trackEvent drops the event.
                    case "mapKey":
                        trackEvent(getParameter(message.getString()));
                        break;
                    // The revenue, adNetwork, adUnit and placement values are read from the bundle
                    // and passed to trackAdRevenue, which ignores amounts of zero or less.
                    case "AdRevenue":
                        bundle = (NFBundle) message.getObject(0);
                        trackAdRevenue(bundle.getBundle().getDouble("revenue"), bundle.getBundle().getString("adNetwork"), bundle.getBundle().getString("adUnit"), bundle.getBundle().getString("placement"));
                        break;
                    case "LogEvent_HP":
                        // Strings 0, 1 and 2 are the token, the event_name value and the
                        // event_value value.
                        trackEventWithValue(message.getString(0), message.getString(1), message.getString(2));
                    // Any other type is sent as an event token only when the message carries
                    // exactly one value; otherwise nothing is tracked.
                    default:
                        if (message.getCount() == 1)
                            trackEvent(message.getString());
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onMessage(NfMessage message) {
        // Only eventType "AdRevenue" is handled, and the message is then cast to AdRevenueData.
        // There is no catch here, so a failed cast propagates to the caller.
        if (message != null) {
            if (Objects.equals(message.eventType, "AdRevenue")) {
                AdRevenueData adRevenueData = (AdRevenueData) message;
                trackAdRevenue(adRevenueData.revenue, adRevenueData.networkName, adRevenueData.adUnitId, adRevenueData.adPlacementName);
            }
        }
    }

    /**
     * Reads the identifier from the SDK on each call; unlike googleAdId, nothing is cached here.
     */
    public String getAdId() {
        return Adjust.getAdid();
    }

    /**
     * Looks up a key in the "Adjust" parameter object that startAdjust loads. It returns an empty
     * string before that load, or when no config holder existed.
     */
    public final String getParameter(String string) {
        if (mParaObject != null)
            return mParaObject.getString(string);
        else
            return "";
    }

    /**
     * Call this once before tracking. It subscribes the handlers, loads mParaObject, picks the app
     * token and adds any pending session parameters, and only then starts the SDK with
     * Adjust.onCreate.
     */
    public final void startAdjust(Context context) {
        NFNotification.Subscribe("Adjust_Event", this, "onEvent");
        NFNotification.Subscribe("Adjust_Get_Event", this, "getEvent");
        // This one flag chooses sandbox or production and also turns on verbose SDK logging below.
        boolean isDebug = NfConfig.getBoolean("lib_adjust_debug");
        String environment = isDebug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        // Without a config holder, mParaObject is not assigned, and getParameter may then return
        // "" for every key, including the app token.
        if (ServiceHub.getConfig().getHolder() != null) {
            mParaObject = ServiceHub.getConfig().getHolder().getParaObject("Adjust");
        } else {
            NfLogger.warn("nf_adjust_lib", "mParaObject is null");
        }
        String appToken = getParameter("lib_adjust_app_token");
        // When a parameter channel is set, the token comes from "lib_adjust_app_token" followed by
        // the channel suffix. That result replaces the base token even if it is empty.
        if (!NfStrings.isEmpty(mParameterChannel)) {
            appToken = getParameter("lib_adjust_app_token" + GetParameterChannel());
        }
        // An empty token is only logged; the SDK is still configured with it.
        if (NfStrings.isEmpty(appToken))
            NfLogger.warn("nf_adjust_lib", "appToken is null or empty or test");

        final AdjustConfig config = new AdjustConfig(context, appToken, environment);
        if (isDebug) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        // The URL strategy is fixed whatever the environment. The Application cast that follows
        // needs the application context to be an Application, and it registers the callbacks that
        // forward resume and pause.
        config.setUrlStrategy(AdjustConfig.URL_STRATEGY_CHINA);
        ((Application) context.getApplicationContext()).
                registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks());

        // Attribution changes are received and ignored.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
            }
        });

        // Adds every pending session callback parameter before onCreate and then clears the shared
        // map, so each pending pair is added once. A failure here is printed, and startup
        // continues.
        try {
            Map<String, String> sessionParams = SessionCallbackParams.params;
            if (sessionParams != null) {
                for (String key : sessionParams.keySet()) {
                    String value = sessionParams.get(key);
                    NfLogger.info("nf_adjust_lib", ">>> 有效 session :", key, " , value: ", value);
                    Adjust.addSessionCallbackParameter(key, value);
                }
                //清理
                SessionCallbackParams.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All config settings and session parameters above must be in place before this call
        // starts the SDK.
        Adjust.onCreate(config);
        // The Google advertising ID arrives asynchronously, so googleAdId is only set once this
        // callback has run.
        Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                AdjustManager.this.googleAdId = googleAdId;
                if (NfLogger.isDebug()) {
                    NfLogger.debug("nf_adjust_lib", "mGoogleAdId = " + AdjustManager.this.googleAdId);
                }
            }
        });
    }

    /**
     * Only positive amounts are sent. The ad source comes from the tag of the service registered
     * as "nf_ad_lib"; for example, "nf_max_lib" selects AppLovin MAX. With an unrecognised tag the
     * event is logged and not sent. A null network, unit or placement is left unset.
     */
    public void trackAdRevenue(double revenue, String adNetwork, String adUnit, String placement) {
        if (revenue > 0.0d) {
            AdBase adBase = ServiceHub.getInstance().getService("nf_ad_lib");
            AdjustAdRevenue adjustAdRevenue = null;
            switch (adBase.getTagName()) {
                case "nf_ironsource_lib":
                    adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_IRONSOURCE);
                    break;
                case "nf_admob_lib":
                    adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB);
                    break;
                case "nf_max_lib":
                    adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_APPLOVIN_MAX);
                    break;
            }
            if (adjustAdRevenue != null) {
                // The amount is always reported as USD, whatever currency the caller used.
                adjustAdRevenue.setRevenue(revenue, "USD");
                if (adNetwork != null)
                    adjustAdRevenue.setAdRevenueNetwork(adNetwork);
                if (adUnit != null)
                    adjustAdRevenue.setAdRevenueUnit(adUnit);
                if (placement != null)
                    adjustAdRevenue.setAdRevenuePlacement(placement);

                Adjust.trackAdRevenue(adjustAdRevenue);
            } else {
                NfLogger.warn("nf_adjust_lib", "adjustAdRevenue is null : " + adBase.getTagName());
            }
        }
    }

    /**
     * An empty token means nothing is sent, with no log.
     */
    public void trackEvent(String eventToken) {
        if (!NfStrings.isEmpty(eventToken)) {
            AdjustEvent event = new AdjustEvent(eventToken);
            Adjust.trackEvent(event);
        }
    }

    /**
     * Callback parameters are attached only when msg is non-empty, and then tag is sent even if it
     * is empty. Without msg, the event goes out with no parameters.
     */
    public void trackEventWithValue(String eventToken, String tag, String msg) {
        if (!NfStrings.isEmpty(eventToken)) {
            AdjustEvent event = new AdjustEvent(eventToken);
            if (!NfStrings.isEmpty(msg)) {
                NfLogger.debug("nf_adjust_lib", msg);
                event.addCallbackParameter("event_name", tag);
                event.addCallbackParameter("event_value", msg);
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Both the token and the order id are required. The order id is sent as the trans_id callback
     * parameter.
     */
    public void trackPayEvent(String eventToken, String orderId) {
        if (!NfStrings.isEmpty(eventToken) && !NfStrings.isEmpty(orderId)) {
            NfLogger.debug("nf_adjust_lib", " onPayEvent:" + eventToken + " / " + orderId);
            AdjustEvent adjustEvent = new AdjustEvent(eventToken);
            adjustEvent.addCallbackParameter("trans_id", orderId);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Needs a token, a positive amount and a non-null currency. For example, revenue 0.0 or a null
     * "iso" value from onEvent means nothing is sent.
     */
    public void trackRevenueEvent(String eventToken, double revenue, String currency) {
        if (!NfStrings.isEmpty(eventToken) && revenue > 0 && currency != null) {
            NfLogger.debug("nf_adjust_lib", "RevenueEvent:" + eventToken + " / " + currency);
            AdjustEvent adjustEvent = new AdjustEvent(eventToken);
            adjustEvent.setRevenue(revenue, currency);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * It has the same checks as trackRevenueEvent. The sdk, ad_network and ad_type values are
     * added as callback parameters without any null check.
     */
    public void trackDetailedRevenueEvent(String eventToken, double revenue, String currency, String sdk, String ad_network, String ad_type) {
        if (!NfStrings.isEmpty(eventToken) && revenue > 0 && currency != null) {
            NfLogger.debug("nf_adjust_lib", "RevenueEvent:" + eventToken + " / " + currency);
            AdjustEvent adjustEvent = new AdjustEvent(eventToken);
            adjustEvent.setRevenue(revenue, currency);
            adjustEvent.addCallbackParameter("sdk", sdk);
            adjustEvent.addCallbackParameter("ad_network", ad_network);
            adjustEvent.addCallbackParameter("ad_type", ad_type);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * startAdjust registers this on the Application, so resume and pause of every activity reach
     * the SDK; the other lifecycle events do nothing.
     */
    public static final class ActivityLifecycleCallbacks
            implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }
    }
}
