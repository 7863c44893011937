/*
 * Runs a single splash-ad screen driven by remote config and event-bus messages, and reports each
 * step to analytics and the host. Init stores the host listener, subscribes the shared instance to
 * the StarFavorSplash channel and applies any stored theme; "customize" events feed
 * applyRemoteConfig, which may build the SplashView, and "ShowAd" events call showAd. Every state
 * change goes through handleState, which updates the view, logs a Firebase event and either calls
 * the host AdListener or posts SimulateBackgroundAction to CocosActivity. A CountDownTimer shared
 * with onPause/onResume drives the countdown label, the close button and a random auto-close.
 */
package com.nf.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Message;

import com.alibaba.fastjson2.JSONObject;
import com.nf.ad.AdListener;
import com.nf.ad.data.AdInfo;
import com.nf.adapter.SdkAdapter;
import com.nf.event.NFEvent;
import com.nf.util.NFBundle;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import splash.SplashState;

import util.PrefsStore;
import util.StringUtil;

import app.log.AdLog;

import splash.SplashView;

import constants.AdAction;
import constants.AnalyticsKeys;

import core.ConfigValues;
import core.TaskRunner;

import events.AnalyticsEvent;
import events.AdEventListener;

import params.EventPars;

public class SplashAdMgr extends SdkAdapter implements AdEventListener {
    /**
     * Created lazily by getInstance; null until the first call.
     */
    public static SplashAdMgr instance = null;

    /**
     * The first call both creates and registers the instance with the adapter manager, so every
     * later caller gets that same registered object.
     */
    public static SplashAdMgr getInstance(){
        if(instance == null){
            instance = new SplashAdMgr();
            TaskRunner.adapterManager().register("nf_star_favor_splash", instance);
        }
        return instance;
    }
    /** Called by the host when ads start: keeps the listener and subscribes to the StarFavorSplash channel. */
    public static void Init(AdListener listener){
        // getInstance runs first so the static instance is set before the next line passes it to
        // the event bus.
        getInstance().adListener = listener;
        TaskRunner.getEventBus().addListener(AnalyticsEvent.StarFavorSplash, instance);
        // The remote config may have arrived before this subscription: apply its theme now.
        String theme = ConfigValues.getString(EventPars.FridayStratSplashTheme);
        if (!StringUtil.isEmpty(theme)) {
            instance.applyRemoteConfig(theme);
        }
    }
    public SplashAdMgr(){
        AdLog.debug("nf_star_favor_splash", "com.nf.star.favor.splash.BuildConfig");
    }

    public AdListener adListener = null;
    public SplashView splashView;

    public String url;
    /**
     * Percent chance, out of 100, that the splash closes itself when the countdown ends; remote
     * config may replace it.
     */
    public long closeNum = 70;
    public int maxSeconds =13;
    /**
     * Milliseconds left on the countdown: 13 * 1000 = 13000 at start. onTick overwrites it, so a
     * resumed timer continues from what was left.
     */
    public long duration = maxSeconds*1000;
    /**
     * Keeps the starting 13000 ms so each new show restarts the full countdown.
     */
    public long defaultDuration = duration;
    public Boolean autoShowHit = true;
    public Boolean ready =true;
    public CountDownTimer timer;
    /**
     * Whether the countdown should be running. onPause leaves it true, so onResume knows to
     * restart.
     */
    public boolean timerRunning = false;
    /**
     * The previously handled state, used so LoadFailed acts only straight after Loading.
     */
    public SplashState lastState = SplashState.Default;

    public SplashState state = SplashState.Default;

    /**
     * Threshold compared with the persisted SplashDelayShow counter: 0 by default, 1 after
     * resetDelayCount.
     */
    public int showCount = 0;
    public boolean showEnabled = true;
    public boolean firstShow = true;

    /**
     * Returns the host part of url, or "" when the URL cannot be parsed.
     */
    public String getUrlHost(){
        try {
            URL uiUrl = new URL(url);
            return uiUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        AdLog.debug("nf_star_favor_splash","GetUrlHost exception");

        return "";
    }

    @Override
    public void onEvent(NFEvent event) {
        // Null events and unknown actions are ignored.
        if(event == null)
            return;
        switch (event.mEventAction){
            case "customize":{
                applyRemoteConfig(event.getString());
                break;
            }
            case "ShowAd":{
                showAd();
                break;
            }
        }
    }

    /**
     * The timer is cancelled here, and the Close state then runs stopTimer(true) as well, which
     * also clears the field and timerRunning.
     */
    public void closeSplash(){

        if (timer != null){
            timer.cancel();
        }

        if(splashView != null)
        {
            splashView.close();
        }
        changeState(SplashState.Close);
    }

    /**
     * Example: {"ad_splash_random":30} sets closeNum to 30 and leaves url and showEnabled
     * unchanged. getIntValue yields 0 for a missing key, so 0 cannot override closeNum.
     */
    public final void applyRemoteConfig(String config) {
        if(StringUtil.isEmpty(config)) return;
        JSONObject json = JSONObject.parseObject(config);
        int closeNum = json.getIntValue("ad_splash_random");
        if(closeNum != 0) {
            setCloseNum(closeNum);
        }
        String url = json.getString("ad_splash_url");
        if(!StringUtil.isEmpty(url)){
            setUrl(url);

        }
        if (json.containsKey("ad_splash_show"))
            showEnabled = json.getBooleanValue("ad_splash_show");

        // Pushed on every call, even without ad_splash_show, so the ad status matches the current
        // showEnabled.
        TaskRunner.adStatus().setEnabled(showEnabled);


         // Builds the view only when an activity exists, none was built yet and showing is
         // enabled.
         createSplashView();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void myHandleMessage(Message msg) {
        switch (msg.what) {
            case 190014: {
                // Message 190014 only marks the manager ready.
                ready = true;
                break;
            }
        }
    }
    @Override
    public void onPause() {
        // Passes false so timerRunning stays set and onResume can restart from the saved duration.
        stopTimer(false);
    }

    @Override
    public void onResume() {
        if (timerRunning){
            startTimer(true);
        }
    }

    /**
     * changeState decides whether timerRunning is cleared too; pausing keeps it, closing clears
     * it.
     */
    public final void stopTimer(boolean changeState){
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        if (changeState){
            timerRunning = false;
        }
    }

    /**
     * goBack false is a fresh start that stops any old timer first; goBack true resumes with
     * whatever duration was saved.
     */
    public final void startTimer(boolean goBack){

        if (!goBack){
            stopTimer(true);
        }

        timer = new CountDownTimer(duration, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                duration = millisUntilFinished;
                // Integer division rounds down: 12500 ms gives 12.
                long second = (millisUntilFinished / 1000);
                AdLog.debug("nf_star_favor_splash", "timer :" + second);
                splashView.setTimeText(true, second+"");
                // The close button appears once 8 or fewer whole seconds remain.
                if (second<=8){
                    splashView.setCloseButtonVisible(true);
                }
            }

            @Override
            public void onFinish() {
                splashView.setTimeText(false, "" + maxSeconds);
                // closes by itself with a chance of closeNum percent
                if(new Random().nextInt(100) < closeNum){
                    autoShowHit = true;
                    closeSplash();
                }
                // If closeSplash already ran, its Close branch stopped the timer; this second call
                // only re-clears the already cleared fields.
                stopTimer(true);
            }
        }.start();
        timerRunning = true;
    }

    /**
     * Forwards with an empty receiver id.
     */
    public void changeState(SplashState s){
        handleState(s,"");
    }

    public final void logState(SplashState s, String action){
        NFBundle bundle = NFBundle.create(AnalyticsKeys.EVENT_KEY, s.toString());
        bundle.putString(AnalyticsKeys.ACTION_KEY, action);
        TaskRunner.getEventBus().logEvent(AnalyticsEvent.FirebaseEvent, "nf_star_favor_splash", bundle);
    }

    /**
     * Any exception in a branch, including calls on splashView, is logged and swallowed; lastState
     * is then not updated.
     */
    public void handleState(SplashState s,String receiverid){
        try{
            if (s == SplashState.Loading ){
                splashView.setCloseButtonVisible(false);
                splashView.setTimeText(false, maxSeconds + "");

                logState(s, "splashLoading");

            }else if(s == SplashState.LoadFailed && this.lastState == SplashState.Loading){
                splashView.setCloseButtonVisible(true);

                logState(s, "splashLoadFailed");

            }else if(s== SplashState.LoadSuccess){
                splashView.setTimeText(true, maxSeconds + "");

                logState(s, "splashLoadSuccess");

            }else if(s== SplashState.Show || s== SplashState.AutoShow){

                // AutoShow cannot reopen a splash that was closed; a plain Show still can.
                // Returning here skips the lastState update.
                if (this.state == SplashState.Close && s== SplashState.AutoShow)
                {
                    return;
                }
                this.state = s;


                // The counter persists across launches. Example: after resetDelayCount (showCount
                // 1, counter 0), the first show sees 0 < 1 and requests an ad; the counter becomes
                // 1, and the next show passes.
                int pendingShowCount = PrefsStore.getInt("SplashDelayShow", 0);
                boolean showSplash = (pendingShowCount >= showCount && !TaskRunner.adStatus().isBlocked());

                splashView.fillScreen();

                NFBundle bundle = NFBundle.createPersistent(AnalyticsKeys.EVENT_KEY, s.toString());
                // showAd clears firstShow before calling changeState, so "1" appears only when a
                // show arrives by another path.
                bundle.putString(AnalyticsKeys.FIRST_SHOW_KEY, firstShow ? "1" : "2");
                bundle.putString(AnalyticsKeys.DELAY_KEY, showSplash ? "1" : "0");
                // The auto-show key here carries the blocked flag, not autoShowHit.
                bundle.putString(AnalyticsKeys.AUTO_SHOW_KEY, TaskRunner.adStatus().isBlocked() ? "1" : "0");
                bundle.putString(AnalyticsKeys.ACTION_KEY, "splashShow");
                TaskRunner.getEventBus().logEvent(AnalyticsEvent.FirebaseEvent, "nf_star_favor_splash", bundle);

                if (showSplash){
                    TaskRunner.getAdManager().setSplashShowing(true);


                    if (adListener != null){
                        AdInfo info = AdInfo.Create();

                        info.mStatus = AdAction.CALL_AD_SHOW.getCode();
                        adListener.onVideoAdReward(info);
                        // The AdInfo is released with ToRecycle as soon as the callback returns.
                        info.ToRecycle();
                    }
                    else {
                        TaskRunner.getEventBus().post(AnalyticsEvent.CocosActivity, "SimulateBackgroundAction", "1");
                    }


                    // Each show restarts from the full default, dropping any time left from an
                    // earlier countdown.
                    duration = defaultDuration;
                    startTimer(false);
                }else {
                    // When the splash frame is not shown, an ad is requested instead.
                    TaskRunner.getAdManager().requestAd();
                }
                splashView.setFrameVisible(showSplash);

                // Counted on every Show or AutoShow that gets past the Close check, shown or not.
                PrefsStore.putInt("SplashDelayShow", pendingShowCount + 1);
            }
            else if(s== SplashState.Click){

                // Clicks have no CocosActivity fallback; without a listener they are only logged.
                logState(s, "splashClick");

                if (adListener != null){
                    AdInfo info = AdInfo.Create();
                    info.mStatus = AdAction.CALL_AD_CLICK.getCode();
                    adListener.onVideoAdReward(info);
                    info.ToRecycle();
                }

            }else if(s== SplashState.Close){
                // Clearing timerRunning here keeps onResume from restarting the countdown after
                // close.
                stopTimer(true);

                this.state = s;

                NFBundle bundle = NFBundle.createPersistent(AnalyticsKeys.EVENT_KEY, s.toString());
                bundle.putString(AnalyticsKeys.TIME_TEXT_KEY, splashView.getTimeText());
                bundle.putString(AnalyticsKeys.AUTO_SHOW_KEY, autoShowHit ? "1" : "0");
                bundle.putString(AnalyticsKeys.ACTION_KEY, "splashClose");
                TaskRunner.getEventBus().logEvent(AnalyticsEvent.FirebaseEvent, "nf_star_favor_splash", bundle);

                TaskRunner.getAdManager().setSplashShowing(false);
                // Once the splash is off screen, the ad manager is told and a new ad is requested.
                TaskRunner.getAdManager().requestAd();

                if (adListener != null){
                    AdInfo info = AdInfo.Create();

                    info.mStatus = AdAction.CALL_CLOSE.getCode();
                    adListener.onVideoAdReward(info);
                    info.ToRecycle();
                }
                else {
                    TaskRunner.getEventBus().post(AnalyticsEvent.CocosActivity, "SimulateBackgroundAction", "0");
                }
            }
            lastState = s;

        }catch (Exception e){
            AdLog.logException("nf_star_favor_splash",e);
        }

    }

    /**
     * The URL is kept in memory and persisted under SplashAdUrl as given, without checks.
     */
    public void setUrl(String url) {
        AdLog.info("nf_star_favor_splash remote url :/ "+  url);
        this.url = url;

        PrefsStore.putString("SplashAdUrl", url);

    }

    /**
     * Raises the threshold to 1 and zeroes the counter, so the next show requests an ad instead of
     * showing the frame.
     */
    public void resetDelayCount() {
        showCount = 1;

        PrefsStore.putInt("SplashDelayShow", 0);
    }

    public void setCloseNum(long closeNum) {
        AdLog.info("nf_star_favor_splash remote close num :/ "+  closeNum);
        this.closeNum = closeNum;
    }

    /**
     * Does nothing when there is no view yet or ads are blocked.
     */
    public void showAd() {
        if (splashView != null && !TaskRunner.adStatus().isBlocked()){

            firstShow = false;

            splashView.show();
            splashView.setCloseButtonVisible(false);
            changeState(SplashState.Show);
        }
    }


    public void createSplashView() {
        if(getActivity() != null && splashView == null && showEnabled)
        {
            splashView = new SplashView().setActivity(getActivity());
            splashView.showIfNeeded();
        }

    }

    /**
     * Only http and https schemes, in any case, are opened; any other scheme or none returns. The
     * launch itself is posted to the handler.
     */
    public void openUrl(final String url){

        if(getActivity() != null)
        {
            String scheme = Uri.parse(url).getScheme();
            if(!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
                return;
            TaskRunner.handler().post(()->openUri(url));
        }

    }
    /**
     * The activity is checked again because this runs later on the handler.
     * ActivityNotFoundException and SecurityException are logged rather than thrown.
     */
    private void openUri(String url){
        if(getActivity() != null){
            Intent intent;
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } catch (Exception e) {
                AdLog.warn("nf_star_favor_splash", "Bad URI %s" + e + ",url=" + url);
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);

            try {
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AdLog.error("nf_star_favor_splash", "No application can handle %s,url=" + url);
            } catch (SecurityException e) {
                AdLog.error("nf_star_favor_splash", "SecurityException when starting intent for %s,url=" + url);
            }
        }
    }


}
