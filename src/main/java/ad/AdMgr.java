package ad;

import com.nf.ad.AdListener;
import com.nf.ad.base.AdBase;
import com.nf.ad.base.AdInterface;
import com.nf.ad.data.AdConfigData;
import com.nf.ad.data.AdParam;

import app.admob.AdMobAdapter2;
import app.log.AdLog;
import core.TaskRunner;

/**
 * The ad manager: the game's and the host's ad calls, forwarded to the "nf_ad" adapter.
 * Placement ("config") calls find the ad type of a placement id in the config's placement rows.
 */
public class AdMgr {
    private boolean splashShowing;
    /** Ad objects from remote config (keys ending in "_sub_jump"), as their remote text. */
    public final java.util.List<String> adObjects = new java.util.ArrayList<>();

    /** Starts the AdMob adapter with the listener that reports to the game. */
    public static void Init(AdListener adListener) {
        AdMobAdapter2.setListenerAndInit(adListener);
    }

    /** The name of an ad type, for the logs. */
    public static String GetAdTypeName(int adType) {
        switch (adType) {
            case 1: case 2: case 16: case 17: return "banner";
            case 3: case 14: return "interstitial";
            case 4: return "rewarded";
            case 7: return "app_open";
            case 8: case 9: return "native_banner";
            case 12: return "rewarded_interstitial";
            case 15: return "star_favor_splash";
            default: return "type_" + adType;
        }
    }

    public void AddAdObject(String adObject) {
        adObjects.add(adObject);
    }

    public AdBase getAdBase() {
        return TaskRunner.adapterManager().getAd("nf_ad");
    }

    /** The web splash is on screen (or gone). */
    public void setSplashShowing(boolean showing) {
        splashShowing = showing;
    }

    /** Loads the next app-open ad, once the adapter has set its units up. */
    public void requestAd() {
        AdBase ad = getAdBase();
        AdInterface splash = ad == null ? null : ad.getAdObj(7, 1);
        if (splash != null && splash.mIsInit) {
            ad.onLoadAD(7, TaskRunner.getConfig().GetOtherString("lib_ad_splash_place_id"));
        }
    }

    public void onLoadAd(int adType, String placeId) {
        AdBase ad = getAdBase();
        if (ad != null) {
            ad.onLoadAD(adType, placeId);
        }
    }

    public void showAd(int adType, String placeId) {
        AdBase ad = getAdBase();
        if (ad != null) {
            ad.showAd(adType, placeId);
        }
    }

    /** The position is the game's; AdMob's units have fixed containers, so it is only logged. */
    public void showAd(int adType, String placeId, int x, int y) {
        AdLog.debugWithFields("nf_ad", GetAdTypeName(adType), " showAd at ", x + "," + y);
        showAd(adType, placeId);
    }

    public void closeAd(int adType) {
        AdBase ad = getAdBase();
        if (ad != null) {
            ad.closeAd(adType);
        }
    }

    public boolean checkAd(int adType, String placeId) {
        AdBase ad = getAdBase();
        return ad != null && ad.checkAD(adType, placeId);
    }

    /** True when the adapter took the request. */
    public boolean showConfigAd(AdParam adParam) {
        AdBase ad = getAdBase();
        if (ad == null) {
            return false;
        }
        ad.showConfigAd(adParam);
        return true;
    }

    public boolean showConfigAd(String placementId) {
        AdParam param = createConfigParam(placementId);
        if (param == null) {
            return false;
        }
        boolean shown = showConfigAd(param);
        param.Recycle();
        return shown;
    }

    public void closeConfigAd(String placementId) {
        AdParam param = createConfigParam(placementId);
        if (param != null) {
            getAdBase().closeConfigAd(param);
            param.Recycle();
        }
    }

    public boolean checkConfigAd(String placementId) {
        AdParam param = createConfigParam(placementId);
        if (param == null) {
            return false;
        }
        boolean ready = getAdBase().checkConfigAd(param);
        param.Recycle();
        return ready;
    }

    /** The request of a placement id from its placement row; null without adapter or row. */
    private AdParam createConfigParam(String placementId) {
        AdBase ad = getAdBase();
        AdConfigData row = ad == null ? null : ad.getPlaceConfig(placementId);
        if (row == null) {
            AdLog.errorWithFields("nf_ad", "no placement ", placementId);
            return null;
        }
        AdParam param = AdParam.Create();
        param.mType = row.AdType;
        param.mCpPlaceId = placementId;
        return param;
    }
}
