/*
 * Entry point for the host app: initialize is called once with the game's Activity. It stores that
 * activity with the dispatcher and splash callback, attaches it to the adapter manager and starts
 * the app lifecycle. It then schedules delayed work and records whether lib_ad_int_place_id is
 * set. It also queues push handling when launched with a google.message_id extra, registers a
 * process lifecycle observer and logs the launch intent's URI parts.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.log.AdLog;

import com.nf.activity.ActivityLifecycleObserver;
import com.nf.constant.NFMessageType;

import callback.MessageDispatcher;
import callback.SplashCallback;

import util.StringUtil;

import core.TaskRunner;

public class LaunchActivity extends SplashActivity {

	/**
	 * Load splash ad.
	 */
	public static void loadSplashAd() {
		TaskRunner.getAdManager().requestAd();
	}

	/**
	 * Initialize.
	 *
	 * @param activity game main activity for Android
	 * @param dispatcher handle your own message.
	 * @param callback splash callback.
	 */
	public void initialize(Activity activity, MessageDispatcher dispatcher, SplashCallback callback) {
		// This must come first, because attachActivity and the final handleIntent read the
		// activity back through this weak reference.
		this.setActivity(activity);
		this.messageDispatcher = dispatcher;
		this.splashCallback = callback;

		TaskRunner.adapterManager().attachActivity(this.getActivity());

		TaskRunner.appLifecycle().init();

		// init log.
		if (!TaskRunner.adapterManager().isDebugConfigured()) {
			this.initDebugLogging();
		}

		// Message 1000, which myHandleMessage maps to initSplash, fires after 1 s; the ad request
		// follows at 1.5 s and message 6100 (checkDebug) at 3 s.
		TaskRunner.handler().sendMessageDelayed(1000, 1000L);
		TaskRunner.handler().postDelayed(LaunchActivity::loadSplashAd, 1500L);

		TaskRunner.handler().sendMessageDelayed(6100, 3000);

		// check android lib ad place id.
		String intPlace = TaskRunner.getConfig().GetOtherString("lib_ad_int_place_id");
		if(!StringUtil.isEmpty(intPlace))
		{
			hasIntPlace = true;
		}

		// getExtras returns null when the launch intent has no extras, hence the null check before
		// containsKey.
		BaseBundle bundle = activity.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("google.message_id")) {
			TaskRunner.handler().sendMessageDelayed(NFMessageType.FMCPushHandlePush, 1000);
		}

		// Observe activity lifecycle
		ProcessLifecycleOwner.get().getLifecycle().addObserver(new ActivityLifecycleObserver());

		// handle intent.
		this.handleIntent(this.getActivity().getIntent(), 1);
	}

	@Override
	public void handleIntent(Intent intent, int message) {
		super.handleIntent(intent, message);

		// A null intent or any failure while reading the URI is caught and logged rather than
		// thrown.
		try {
			AdLog.debug("nf_common", " handleIntent: ");
			String scheme = intent.getScheme();
			if (scheme != null) {
				String action = intent.getAction();
				Uri data = intent.getData();
				if (data != null) {
					AdLog.debugWithFields("nf_common", "scheme: ", data.getScheme());
					AdLog.debugWithFields("nf_common", "host: ", data.getHost());
					AdLog.debugWithFields("nf_common", "path: ", data.getPath());
					AdLog.debugWithFields("nf_common", "queryString: ", data.getQuery());
					AdLog.debugWithFields("nf_common", "queryParameter: ", data.getQueryParameter("param"));
					data.getQuery();
				}
			}
		} catch (Exception e) {
			AdLog.logException("nf_common", e);
		}
	}
}
