/*
 * Drives a full-screen splash ad whose remote JSON settings (close chance, link, on/off flag) are
 * applied before the view is created. View and lifecycle events go through handleState, which logs
 * an analytics event per state and reports show, click and close to the listener or, for show and
 * close with no listener, to a notification channel. A one-second CountDownTimer reveals the close
 * button near the end and may auto-close the splash at random. The timer fields remainingMs and
 * timerRunning are shared between the show, pause and resume paths, so a paused countdown resumes
 * from its leftover time.
 */
package com.nf.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;

import com.alibaba.fastjson2.JSONObject;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.adapter.BaseAdapter;
import com.nf.constant.CallBackStatus;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import manager.AdManagerHub;

import events.EventType;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import state.SplashState;

import util.AdLogger;
import util.LocalConfig;
import util.StringUtils;

import view.SplashView;

public class NFSplashAd extends BaseAdapter {
	/**
	 * Set lazily by getInstance, which also registers it with the hub's adapter registry under the
	 * splash key.
	 */
	public static NFSplashAd instance;

	public String splashUrl;
	public SplashView splashView;
	public AdListener adListener = null;
	public CountDownTimer countDownTimer;
	/**
	 * Percent chance, out of 100, that a finished countdown closes the splash; replaced by a
	 * nonzero remote "ad_splash_random" value.
	 */
	public long closeRate = 70;
	public int delaySeconds = 13;
	/**
	 * Computed once when the object is built: 1000 * 13 = 13000 ms; changing delaySeconds later
	 * does not change it.
	 */
	public long defaultDurationMs = 1000 * delaySeconds;
	/**
	 * Updated on every tick so onResume can restart from the leftover time; reset to the full
	 * duration on each show.
	 */
	public long remainingMs = defaultDurationMs;
	public Boolean autoClosed = true;
	public Boolean readyFlag = true;
	/**
	 * Kept true across onPause, which cancels with clearRunning false, so onResume knows to
	 * restart the countdown.
	 */
	public boolean timerRunning = false;

	public SplashState currentState = SplashState.Default;
	public SplashState lastState = SplashState.Default;
	/**
	 * Threshold for the persisted show count; after resetDelayCount (count 0, threshold 1) the
	 * next show is skipped because 0 >= 1 fails, and count becomes 1, so the following show
	 * passes.
	 */
	public int delayShowCount = 0;
	public boolean showEnabled = true;
	public boolean firstShow = true;

	public NFSplashAd() {
		AdLogger.debug("nf_star_favor_splash", "com.nf.star.favor.splash.BuildConfig");
	}

	public static NFSplashAd getInstance() {
		if (instance == null) {
			instance = new NFSplashAd();
			AdManagerHub.adapters().register("nf_star_favor_splash", instance);
		}

		return instance;
	}

	public final void sendEvent(SplashState state, String name) {
		NFBundle bundle = NFBundle.create("nf_value", state.toString());
		bundle.put("nf_name", name);
		AdManagerHub.events().logEvent(EventType.FirebaseEvent, "nf_star_favor_splash", bundle);
	}

	/**
	 * Any exception is logged and swallowed, in which case lastState keeps its previous value; the
	 * LoadFailed branch acts only when the previous state was Loading.
	 */
	public void handleState(SplashState state, final String url) {
		try {
			if (state == SplashState.Loading) {
				splashView.setCloseVisible(false);
				splashView.setCountdown(false, delaySeconds + "");
				sendEvent(state, "splashLoading");
			} else if (state == SplashState.LoadFailed && lastState == SplashState.Loading) {
				splashView.setCloseVisible(true);
				sendEvent(state, "splashLoadFailed");
			} else if (state == SplashState.LoadSuccess) {
				splashView.setCountdown(true, delaySeconds + "");
				sendEvent(state, "splashLoadSuccess");
			} else if (state == SplashState.Show || state == SplashState.AutoShow) {
				// An automatic show arriving after a close is ignored, while an explicit Show
				// still runs.
				if (currentState == SplashState.Close && state == SplashState.AutoShow) {
					return;
				}
				currentState = state;
				int count = LocalConfig.getInt("SplashDelayShow", 0);
				boolean showSplash = count >= delayShowCount && !AdManagerHub.adConfig().isRemoveAd();

				splashView.startShowTimer();

				NFBundle bundle = NFBundle.obtain("nf_value", state.toString());
				// "1" until showAd has run once, "2" afterwards.
				bundle.put("nf_id", firstShow ? "1" : "2");
				bundle.put("nf_show", showSplash ? "1" : "0");
				bundle.put("nf_removeAd", AdManagerHub.adConfig().isRemoveAd() ? "1" : "0");
				bundle.put("nf_name", "splashShow");
				AdManagerHub.events().logEvent(EventType.FirebaseEvent, "nf_star_favor_splash", bundle);
				if (showSplash) {
					AdManagerHub.activity().setSplashShowing(true);
					if (adListener != null) {
						AdInfo adInfo = AdInfo.Create();
						adInfo.mStatus = CallBackStatus.CALL_AD_SHOW;
						adListener.OnVideoAdReward(adInfo);
						adInfo.ToRecycle();
					} else {
						NFNotification.PushData("ActivityBase", "SimulateBackgroundAction", "1");
					}

					// Restores the full duration so a new show never inherits time left over from
					// an earlier, paused one.
					remainingMs = defaultDurationMs;
					startCountDown(false);
				} else {
					AdManagerHub.activity().onSplashEnd();
				}
				splashView.display(showSplash);
				// Incremented even when the splash was skipped, so skipping ends once the count
				// reaches delayShowCount.
				LocalConfig.putInt("SplashDelayShow", count + 1);
			} else if (state == SplashState.Close) {
				// Clears timerRunning so a later onResume does not restart the countdown.
				cancelCountDown(true);
				currentState = state;

				NFBundle bundle = NFBundle.obtain("nf_value", state.toString());
				bundle.put("nf_time", splashView.getShowTime());
				bundle.put("nf_auto", autoClosed ? "1" : "0");
				bundle.put("nf_name", "splashClose");
				AdManagerHub.events().logEvent(EventType.FirebaseEvent, "nf_star_favor_splash", bundle);

				AdManagerHub.activity().setSplashShowing(false);
				AdManagerHub.activity().onSplashEnd();
				if (adListener != null) {
					AdInfo adInfo = AdInfo.Create();
					adInfo.mStatus = CallBackStatus.CALL_CLOSE;
					adListener.OnVideoAdReward(adInfo);
					adInfo.ToRecycle();
				} else {
					NFNotification.PushData("ActivityBase", "SimulateBackgroundAction", "0");
				}
			} else if (state == SplashState.Click) {
				sendEvent(state, "splashClick");
				if (adListener != null) {
					AdInfo adInfo = AdInfo.Create();
					adInfo.mStatus = CallBackStatus.CALL_AD_CLICK;
					adListener.OnVideoAdReward(adInfo);
					adInfo.ToRecycle();
				}
			}

			lastState = state;
		} catch (Exception e) {
			AdLogger.logException("nf_star_favor_splash", e);
		}

	}

	/**
	 * Unknown event types are ignored; "ShowAd" is the last case, so it needs no break.
	 */
	private void onSplashListener(NFEvent event) {
		if (event != null) {
			String type = event.mType;
			switch (type) {
				case "customize":
					applyRemoteConfig(event.getString());
					break;
				case "ShowAd":
					showAd();
			}
		}
	}

	/**
	 * Null or empty JSON changes nothing; a zero or missing rate, an empty URL or an absent
	 * "ad_splash_show" key keeps the current value, while the enabled flag is pushed to the config
	 * every time.
	 */
	public final void applyRemoteConfig(String json) {
		if (!StringUtils.isEmpty(json)) {
			JSONObject jsonMap = JSONObject.parseObject(json);
			int rate = jsonMap.getIntValue("ad_splash_random");
			if (rate != 0) {
				setCloseRate(rate);
			}

			String url = jsonMap.getString("ad_splash_url");
			if (!StringUtils.isEmpty(url)) {
				setSplashUrl(url);
			}

			if (jsonMap.containsKey("ad_splash_show")) {
				showEnabled = jsonMap.getBooleanValue("ad_splash_show");
			}

			AdManagerHub.adConfig().setSplashEnabled(showEnabled);
			createSplashView();
		}

	}

	public void changeState(SplashState state) {
		handleState(state, "");
	}

	public void createSplashView() {
		// Builds and loads the view at most once, and only when an activity is attached and
		// showing is enabled.
		if (mActivity != null && splashView == null && showEnabled) {
			splashView = new SplashView().attach(mActivity);
			splashView.load();
		}

	}

	public void resetDelayCount() {
		LocalConfig.putInt("SplashDelayShow", 0);
		delayShowCount = 1;
	}

	public void setCloseRate(long closeRate) {
		AdLogger.info("nf_star_favor_splash remote close num :/ " + closeRate);
		this.closeRate = closeRate;
	}

	/**
	 * Passing false, as onPause does, stops the timer but keeps timerRunning so the countdown can
	 * be resumed.
	 */
	public final void cancelCountDown(boolean clearRunning) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		if (clearRunning) {
			timerRunning = false;
		}

	}

	@Override
	public void onPause() {
		cancelCountDown(false);
	}

	@Override
	public void onResume() {
		if (timerRunning) {
			startCountDown(true);
		}

	}

	public void showAd() {
		// Does nothing before the view exists or when ads are removed.
		if (splashView != null && !AdManagerHub.adConfig().isRemoveAd()) {
			firstShow = false;
			splashView.refresh();
			splashView.setCloseVisible(false);
			changeState(SplashState.Show);
		}

	}

	/**
	 * The Close branch of handleState then nulls the timer and clears timerRunning.
	 */
	public void dismiss() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		if (splashView != null) {
			splashView.hide();
		}

		changeState(SplashState.Close);
	}

	public void setSplashUrl(String splashUrl) {
		AdLogger.info("nf_star_favor_splash remote url :/ " + splashUrl);
		this.splashUrl = splashUrl;
		// Also persisted locally under "SplashAdUrl".
		LocalConfig.putString("SplashAdUrl", splashUrl);
	}

	private void startIntentUrl(String url) {
		if (mActivity != null) {
			Intent intent;
			try {
				// With URI_INTENT_SCHEME, "intent:" URIs are parsed into full intents.
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			} catch (Exception e) {
				AdLogger.warn("nf_star_favor_splash", "Bad URI %s" + e + ",url=" + url);
				return;
			}

			// Opens in its own task without a transition; the BROWSABLE category limits matches to
			// activities that accept links from a browser.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addCategory("android.intent.category.BROWSABLE");
			// Do not let a parsed intent URI target a specific component
			intent.setComponent(null);
			intent.setSelector(null);

			try {
				mActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				AdLogger.error("nf_star_favor_splash", "No application can handle %s,url=" + url);
			} catch (SecurityException e) {
				AdLogger.error("nf_star_favor_splash", "SecurityException when starting intent for %s,url=" + url);
			}
		}

	}

	public void openUrlAsync(String url) {
		if (mActivity != null && (url.contains("http://") || url.contains("https://"))) {
			AdManagerHub.threads().runOnMain(() -> startIntentUrl(url));
		}

	}

	/**
	 * resume is true only when the app resumes: the old timer is already gone and remainingMs holds
	 * the leftover time instead of the full duration.
	 */
	public final void startCountDown(boolean resume) {
		if (!resume) {
			cancelCountDown(true);
		}

		// Counts down from remainingMs, ticking once per second.
		countDownTimer = new CountDownTimer(remainingMs, 1000L) {
			public void onTick(long millisRemainingUntilFinished) {
				remainingMs = millisRemainingUntilFinished;
				// Truncating division: 7999 ms left gives 7.
				long time = millisRemainingUntilFinished / 1000L;
				AdLogger.debug("nf_star_favor_splash", "timer :" + time);
				splashView.setCountdown(true, time + "");
				// With the 13 s default the close button appears after about 5 s, once 8 or fewer
				// seconds remain.
				if (time <= 8L) {
					splashView.setCloseVisible(true);
				}

			}

			public void onFinish() {
				splashView.setCountdown(false, delaySeconds + "");
				// Auto-close with a probability of closeRate percent
				Random random = new Random();
				// nextInt(100) returns 0 to 99, so with closeRate 70 the values 0 to 69 close: 70
				// of 100 outcomes.
				int randomNum = random.nextInt(100);
				if (randomNum < closeRate) {
					autoClosed = true;
					dismiss();
				}

				// When the draw misses (for example 85 against closeRate 70), the splash stays up
				// with its close button shown, and a later resume does not restart the timer.
				cancelCountDown(true);
			}
		}.start();
		timerRunning = true;
	}

	/**
	 * Returns an empty string when splashUrl cannot be parsed as a URL.
	 */
	public String getUrlHost() {
		try {
			URL aURL = new URL(splashUrl);
			return aURL.getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			AdLogger.debug("nf_star_favor_splash", "GetUrlHost exception");
			return "";
		}
	}

	public String getUrl() {
		return splashUrl;
	}

	@Override
	public void myHandleMessage(Message msg) {
		// Any other message code is ignored.
		if (msg.what == 190014) {
			readyFlag = true;
		}

	}
}
