package app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import app.log.AdLog;

import com.nf.adapter.AdapterLogBase;
import com.nf.adapter.SdkAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;

import callback.MessageDispatcher;
import callback.SplashCallback;

import constants.ActivityState;

import core.TaskRunner;

import events.AnalyticsEvent;

/**
 * Application activity.
 */
public abstract class BaseActivity extends AdapterLogBase {

    /**
     * Message dispatcher.
     */
    public MessageDispatcher messageDispatcher;
    /**
     * checkSplashAd calls onComplete(null) on it once an nf_ad ad base exists; it may be null.
     */
    public SplashCallback splashCallback;

	/**
	 * Enabled splash ad.
	 */
	public boolean splashEnabled = true;

    /**
     * Configuration ad resource id.
     */
    public int splashImageRes;

    /**
     * Has the splash picture been displayed.
     */
    public boolean imageShown;

    /**
     * Pending external launch.
     */
    public boolean pendingExternalLaunch = false;


    /**
     * Flag indicate that a splash ad can be displayed.
     */
    public boolean hasIntPlace = false;
    
    /**
     * Latest state of this activity
     */
    public ActivityState state = ActivityState.Resume;

    /**
     * Is activity resume state.
     */
    public boolean active = false;

    /**
     * activity application context.
     */
    public Application application;

    /**
     * Weak reference to the Activity object.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Launch activity result.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher;

	/**
	 * Timeout hook.
	 *
	 * @param interval timeout interval, in milliseconds.
	 */
	public void onTimeout(long interval) {
	}

    /**
     * Return launch activity.
     * @return activity result launcher.
     */
    public ActivityResultLauncher<Intent> getActivityResultLauncher() {
        return activityResultLauncher;
    }

    /**
     * Is resume active.
     * @return true: resume state
     */
    public boolean isActive() {
        return this.active;
    }

    /**
     * handle intent;
     * @param message
     */
    public void handleIntent(Intent intent, int message) {
    }

	/**
	 * Init log.
	 */
	public void initDebugLogging() {
		// The show-log switch decides debug output; the version is logged only when it is on.
		if (AdLog.isShowLogEnabled()) {
			AdLog.setDebugEnabled(true);

			this.logVersionName("nf_common", "com.nf.common.lib.BuildConfig");
		} else {
			AdLog.setDebugEnabled(false);
		}
	}

    /**
     * Set application activity.
     *
     * @param activity application activity.
     */
    public void setActivity(Activity activity) {
        // Held weakly so this object does not keep the activity from being garbage-collected.
        this.activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Return current application activity.
     * @return application activity.
     */
    public Activity getActivity() {
        // Null before setActivity is called or after the activity has been collected.
        return this.activityRef != null ? this.activityRef.get() : null;
    }

    /**
     * Return application.
     *
     * @return application
     */
    public Application getApplication() {
        return this.application;
    }

    /**
     * Start intent.
     *
     * @param intent intent
     */
    public void launchIntent(Intent intent) {
        this.startIntent(intent, false);
    }

    /**
     * Start intent with result.
     *
     * @param intent intent
     * @param waitResult waiting for callback.
     */
    public void startIntent(Intent intent, boolean waitResult) {
        // With waitResult set, the intent is launched only if a result launcher was set; otherwise
        // nothing happens.
        if (waitResult) {
            if (this.activityResultLauncher != null) {
                this.activityResultLauncher.launch(intent);
            }
        } else {
            // Precondition: the activity must still be alive here.
            Activity activity = this.getActivity();
            activity.startActivity(intent);
        }
    }

    /**
     * Set launch activity result.
     * @param launcher  launch activity result.
     */
    public void setActivityResultLauncher(ActivityResultLauncher launcher) {
        this.activityResultLauncher = launcher;
    }

    /**
     * Set application activity.
     *
     * @param application application activity.
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Set resume state.
     *
     * @param active true: resume.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Set splash visible.
     *
     * @param visible true: visible.
     */
    public void setSplashVisible(boolean visible) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AdLog.debugJoined("nf_common", "OnActivityResult requestCode:", AdLog.formatInt(requestCode), ";resultCode:", AdLog.formatInt(resultCode));

        // Only request code 99007 goes to the Play Core adapter; the Play Games adapter below
        // receives every result.
        if(requestCode == 99007){
            SdkAdapter adapter = TaskRunner.adapterManager().getAdapter("nf_google_play_core");
            if(adapter != null) {
                adapter.onActivityResult(requestCode,resultCode,intent);
            }
        }

        SdkAdapter adapter = TaskRunner.adapterManager().getAdapter("nf_google_play_games");
        if(adapter != null) {
            adapter.onActivityResult(requestCode,resultCode,intent);
        }
    }

    public void onDestroy() {
        // The outer try keeps a failing clear or analytics call from escaping onDestroy.
        try {
            AdLog.log("app onDestroy");

            // If one adapter throws, the remaining adapters miss onDestroy, but the map is still
            // cleared below.
            try {
                Map<String, SdkAdapter> adapters = TaskRunner.adapterManager().getAdapterMap();
                for (Map.Entry<String, SdkAdapter> entry : adapters.entrySet()) {
                    AdLog.debugWithFields("nf_common", "app onDestroy ", entry.getKey());
                    entry.getValue().onDestroy();
                }
            } catch (Exception e) {
                AdLog.logException("nf_common", new Exception("activity onDestroy " + e.getMessage()));
            }

            // Clears the shared adapter map, so later lifecycle loops iterate over nothing.
            TaskRunner.adapterManager().getAdapterMap().clear();

            TaskRunner.getEventBus().post(AnalyticsEvent.FBCrashlytics,"LogNormal","activity service onDestroy");
        } catch (Exception e) {
            AdLog.logException("nf_common", e);
        }
    }

    /**
     * Will be invoked if you use launchMode in android manifests.
     * @param intent new intent content.
     */
    public void onNewIntent(Intent intent){
        // The FCM adapter sees the new intent before handleIntent logs it.
        SdkAdapter adapter = TaskRunner.adapterManager().getAdapter("nf_fcm");
        if(adapter != null) {
            adapter.onNewIntent(intent);
        }
        // Message 1 matches the code that initialize uses for the launch intent.
        this.handleIntent(intent, 1);
    }

    public void onPause() {
        // The state is set before adapters are notified, so it reads Pause even if an adapter
        // throws.
        this.state = ActivityState.Pause;

        TaskRunner.appLifecycle().onPause();

        // If one adapter throws, the rest are skipped; only the exception message is kept in the
        // log.
        try {
            Map<String, SdkAdapter> adapters = TaskRunner.adapterManager().getAdapterMap();
            for (Map.Entry<String, SdkAdapter> entry : adapters.entrySet()) {
                AdLog.debugWithFields("nf_common", "app onPause ", entry.getKey());
                entry.getValue().onPause();
            }
        } catch (Exception e) {
            AdLog.logException("nf_common", new Exception("Activity onPause " + e.getMessage()));
        }
    }

    /**
     * Call onResume() on every registered adapter.
     */
    public void onResume() {
        // Same order as onPause: the state changes first, then the adapters are notified, and one
        // adapter throwing skips the rest.
        this.state = ActivityState.Resume;
        TaskRunner.appLifecycle().onResume();
        try {
            Map<String, SdkAdapter> adapters = TaskRunner.adapterManager().getAdapterMap();
            for (Map.Entry<String, SdkAdapter> entry : adapters.entrySet()) {
                AdLog.debugWithFields("nf_common", "app onResume ", entry.getKey());
                entry.getValue().onResume();
            }
        } catch (Exception e) {
            AdLog.logException("nf_common", new Exception("Activity onResume " + e.getMessage()));
        }

        // Returning to the foreground ends the pending openUrl launch, so checkSplashAd can show
        // splash ads again.
        if (this.pendingExternalLaunch) {
            this.pendingExternalLaunch = false;
        }
    }

    public void onStart() {
        Map<String, SdkAdapter> adapters = TaskRunner.adapterManager().getAdapterMap();
        for(Map.Entry<String, SdkAdapter> entry: adapters.entrySet()){
            AdLog.debugWithFields("nf_common", "app onStart ", entry.getKey());
            entry.getValue().onStart();
        }
    }

    public void onStop() {
        // Only records the state; no adapter is notified on stop.
        this.state = ActivityState.Stop;
    }
}
