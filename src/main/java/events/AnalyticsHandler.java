package events;

import com.nf.ad.data.AdInfo;
import com.nf.util.NFBundle;

/**
 * The analytics service (TaskRunner.getAnalytics()), subscribed to its channel on the event bus.
 */
public interface AnalyticsHandler extends AdEventListener {
    void logSimpleEvent(String name);

    void logBundleEvent(String name, NFBundle bundle);

    void setUserProperty(String key, String value);

    void logAdImpression(AdInfo adInfo);

    void logCmpPopEvents();

    void applyConsent();
}
