/*
 * Static service hub. Most services are final fields made once when the class loads, while the
 * host activity, adapter registry, main handler and privacy dialog are made on first request.
 * Analytics and remote config are looked up through the registry and are null until the
 * "nf_firebase" service is registered. handler() runs initialize() itself, so callers need no
 * set-up order, and onAppCreate hands the Application to the host, creating the host if needed.
 */
package core;

import android.app.Application;

import com.nf.adapter.AdapterRegistry;
import com.nf.service.ConfigService;

import ad.AdMgr;
import app.activity.LaunchActivity;
import events.AnalyticsHandler;
import splash.PrivacyDialog;

/**
 * The service hub: one instance of each service.
 */
public final class TaskRunner {
    /**
     * Made by host() on its first call; onAppCreate goes through host(), so the Application is set
     * on that same instance.
     */
    private static LaunchActivity sHost;
    private static AdapterRegistry sAdapters;
    private static final ConfigService sConfig = new ConfigService();
    private static final EventBus sEventBus = new EventBus();
    /**
     * Null until initialize() or handler() runs; it is built on the main looper, so its messages
     * reach the host's myHandleMessage on the main thread.
     */
    private static MainHandler sHandler;
    private static final AppLifecycle sAppLifecycle = new AppLifecycle();
    private static final AdFlags sAdFlags = new AdFlags();
    /**
     * Two separate holders, so the content picker's launcher and the permission launcher each keep
     * their own last result.
     */
    private static final ResultLauncherHolder sContentPicker = new ResultLauncherHolder();
    private static final ResultLauncherHolder sMapResultHandler = new ResultLauncherHolder();
    private static PrivacyDialog sPrivacyDialog;
    private static final AdMgr sAdManager = new AdMgr();
    private static final RevenueTracker sRevenueTracker = new RevenueTracker();
    private static final OrderStore sOrderStore = new OrderStore();
    private static final PurchaseTracker sPurchaseTracker = new PurchaseTracker();
    /**
     * Starts at 0 and goes up by one on each recordAction call.
     */
    private static int sActionCount;

    private TaskRunner() {
    }

    /** Creates the main-thread handler and the registry; calling it again does nothing. */
    public static synchronized void initialize() {
        // The guard keeps the first handler on repeat calls, so messages already queued on it are
        // still delivered.
        if (sHandler == null) {
            sHandler = new MainHandler();
        }
        // Called for its side effect: it creates the registry if it is still null.
        adapterManager();
    }

    public static synchronized LaunchActivity host() {
        if (sHost == null) {
            sHost = new LaunchActivity();
        }
        return sHost;
    }

    public static synchronized AdapterRegistry adapterManager() {
        if (sAdapters == null) {
            sAdapters = new AdapterRegistry();
        }
        return sAdapters;
    }

    public static ConfigService getConfig() {
        return sConfig;
    }

    public static EventBus getEventBus() {
        return sEventBus;
    }

    public static MainHandler handler() {
        initialize();
        return sHandler;
    }

    public static AppLifecycle appLifecycle() {
        return sAppLifecycle;
    }

    public static AdFlags adStatus() {
        return sAdFlags;
    }

    public static ResultLauncherHolder contentPicker() {
        return sContentPicker;
    }

    public static ResultLauncherHolder mapResultHandler() {
        return sMapResultHandler;
    }

    public static PrivacyDialog privacyDialog() {
        if (sPrivacyDialog == null) {
            sPrivacyDialog = new PrivacyDialog();
        }
        return sPrivacyDialog;
    }

    /** The analytics service registered as "nf_firebase"; null until it starts. */
    public static AnalyticsHandler getAnalytics() {
        // The registry entry is found by name and cast; while nothing is registered under that
        // name the result is null.
        return (AnalyticsHandler) adapterManager().getSdkAdapter("nf_firebase");
    }

    /** Remote config: the "nf_firebase" service's values; null until it starts. */
    public static ConfigValues getRemoteConfig() {
        return adapterManager().getFirebase();
    }

    public static AdMgr getAdManager() {
        return sAdManager;
    }

    public static RevenueTracker getRevenueTracker() {
        return sRevenueTracker;
    }

    public static OrderStore getOrderStore() {
        return sOrderStore;
    }

    public static PurchaseTracker getPurchaseTracker() {
        return sPurchaseTracker;
    }

    /** Counts the game's process and resource actions. */
    public static void recordAction() {
        sActionCount++;
    }


    /** The application start: the host gets the Application. */
    public static void onAppCreate(Application application) {
        host().setApplication(application);
    }
}
