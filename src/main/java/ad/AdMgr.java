package ad;

import com.nf.ad.AdListener;
import com.nf.ad.base.AdBase;
import com.nf.ad.data.AdParam;

import core.TaskRunner;

/**
 * The ad manager: the game's and the host's ad calls, forwarded to the "nf_ad" adapter.
 */
public class AdMgr {
    public static AdListener listener;
    /** Ad objects from remote config (keys ending in "_sub_jump"), as their remote text. */
    public final java.util.List<String> adObjects = new java.util.ArrayList<>();

    /** Interim: keeps the listener until the AdMob adapter joins (AdMobAdapter2.setListenerAndInit). */
    public static void Init(AdListener adListener) {
        listener = adListener;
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

    /** Interim: the splash ad request joins with the ad adapter. */
    public void requestAd() {
    }

    public AdBase getAdBase() {
        return TaskRunner.adapterManager().getAd("nf_ad");
    }

    public boolean showConfigAd(AdParam adParam) {
        AdBase ad = getAdBase();
        if (ad == null) {
            return false;
        }
        ad.showConfigAd(adParam);
        return true;
    }
}
