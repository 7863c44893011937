/*
 * Exposes methods to the splash page's JavaScript. Each ad callback logs its payload and sends an
 * analytics event: the raw parameter string goes under EVENT_PARAMS, with an event type naming the
 * request, response or show stage. onAdShow also moves the splash manager to AutoShow when a
 * context is set. showToast shows page text as a short toast.
 */
package splash;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import constants.AnalyticsKeys;

import core.TaskRunner;

import events.AnalyticsEvent;

import com.nf.splash.SplashAdMgr;
import com.nf.util.NFBundle;
import com.nf.util.debug.NFDebug;

public class SplashWebBridge {
    public Context context;

    public SplashWebBridge(Context context) {
        this.context = context;
    }

    public static void showSplashAd() {
        SplashAdMgr.getInstance().changeState(SplashState.AutoShow);
    }

    @JavascriptInterface
    public void onAdReqs(String parameters) {
        NFDebug.LogD("nf_star_favor_splash", "onAdReqs:" + parameters);
        NFBundle params = NFBundle.create(AnalyticsKeys.EVENT_PARAMS, parameters);
        params.putString(AnalyticsKeys.EVENT_TYPE, "splashWebAdReqs");
        TaskRunner.getEventBus().logEvent(AnalyticsEvent.FirebaseEvent, "nf_star_favor_splash", params);
    }

    @JavascriptInterface
    public void onAdResp(String parameters) {
        NFDebug.LogD("nf_star_favor_splash", "onAdResp:" + parameters);
        NFBundle params = NFBundle.create(AnalyticsKeys.EVENT_PARAMS, parameters);
        params.putString(AnalyticsKeys.EVENT_TYPE, "splashWebAdResp");
        TaskRunner.getEventBus().logEvent(AnalyticsEvent.FirebaseEvent, "nf_star_favor_splash", params);
    }

    @JavascriptInterface
    public void onAdShow(String parameters) {
        NFDebug.LogD("nf_star_favor_splash", "onAdShow:" + parameters);
        if (this.context != null) {
            // JavaScript interface methods are called on a background thread, so the state change
            // is posted to the main handler.
            TaskRunner.handler().post(() -> showSplashAd());
        }
        NFBundle params = NFBundle.create(AnalyticsKeys.EVENT_PARAMS, parameters);
        params.putString(AnalyticsKeys.EVENT_TYPE, "splashWebAdShow");
        TaskRunner.getEventBus().logEvent(AnalyticsEvent.FirebaseEvent, "nf_star_favor_splash", params);
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(this.context, toast, Toast.LENGTH_SHORT).show();
    }
}
