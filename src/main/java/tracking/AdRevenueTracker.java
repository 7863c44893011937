package tracking;

import com.nf.adapter.SdkAdapter;

import org.json.JSONObject;

/**
 * A revenue tracking module registered as "nf_pangle_track"; it receives each AdMob paid event.
 */
public abstract class AdRevenueTracker extends SdkAdapter {
    public abstract void trackEvent(String eventName, JSONObject data);
}
