/*
 * Keeps one lazily built ad adapter and starts the AdMaster SDK with the config string stored
 * under bd_ad_appsid. Init fetches or builds the instance, runs one-time setup guarded by the
 * initialized flag and, when asked, starts the SDK. The first getInstance call builds the
 * instance, runs init, tags it and registers it with the app's adapter registry under that same
 * tag.
 */
package ad;

import cc.admaster.android.proxy.api.AdMasterConfig;

import manager.AppManager;

import com.nf.ad.base.AdBase;
import com.nf.util.debug.NFDebug;

public class AdMasterAdapter extends AdBase {
    public static AdMasterAdapter instance = null;
    public boolean initialized;

    public static void Init() {
        Init(true);
    }

    public static AdMasterAdapter getInstance() {
        // The field is set before init() runs, so any getInstance call made from inside init
        // returns this same object instead of building a second one.
        if (instance == null) {
            instance = new AdMasterAdapter();
            instance.init();
            instance.mTagName = "nf_ba_ad";
            AppManager.getAdapterRegistry().addAdapters("nf_ba_ad", instance);
        }
        return instance;
    }

    public AdMasterAdapter() {
        this.initialized = false;
        logVersionName("nf_ba_ad", "com.nf.bd.ad.BuildConfig");
    }

    /**
     * The initialized flag lets debug setup and onFirstInit run only once. initSdk runs again on
     * every call that passes true.
     */
    public void initWithSdk(boolean initSdk) {
        if (!this.initialized) {
            this.initialized = true;
            this.mIsDebug = NFDebug.IsAdLog();
            onFirstInit();
        }
        if (initSdk) {
            initSdk();
        }
    }

    public final void onFirstInit() {
    }

    @Override // com.nf.ad.base.AdBase
    public void initSdk() {
        // Exceptions from building or starting the SDK are logged, not rethrown. Results that
        // arrive later come through the listener's success or fail.
        try {
            String appSid = AppManager.getConfig().getOtherString("bd_ad_appsid");
            new AdMasterConfig.Builder().setAdMasterInitListener(new AdMasterConfig.InitListener() {
                @Override // cc.admaster.android.proxy.api.AdMasterConfig.InitListener
                public void success() {
                    NFDebug.LogD("nf_ba_ad", "initSdk success");
                }

                @Override // cc.admaster.android.proxy.api.AdMasterConfig.InitListener
                public void fail(int code, String msg) {
                    NFDebug.LogD("nf_ba_ad", "initSdk fail code = ", NFDebug.LogStr(code), ", msg = ", msg);
                }
            }).build(getActivity(), appSid).init();
        } catch (Exception ex) {
            NFDebug.LogE("nf_ba_ad", ex);
        }
    }

    public static void Init(boolean initSdk) {
        getInstance().initWithSdk(initSdk);
    }
}
