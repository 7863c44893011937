package core;

import com.nf.notification.NFNotification;

import events.AdEventListener;
import events.AnalyticsEvent;

/**
 * The hub's event bus: NFNotification keyed by the AnalyticsEvent name.
 */
public class EventBus {
    /** Hands the action and up to four values to the channel's subscriber. */
    public void post(AnalyticsEvent event, String action, Object... data) {
        Object[] d = java.util.Arrays.copyOf(data == null ? new Object[0] : data, 4);
        switch (data == null ? 0 : data.length) {
            case 0:
                NFNotification.PushData(event.name(), action);
                break;
            case 1:
                NFNotification.PushData(event.name(), action, d[0]);
                break;
            case 2:
                NFNotification.PushData(event.name(), action, d[0], d[1]);
                break;
            case 3:
                NFNotification.PushData(event.name(), action, d[0], d[1], d[2]);
                break;
            default:
                NFNotification.PushData(event.name(), action, d[0], d[1], d[2], d[3]);
                break;
        }
    }

    /** An analytics event: the channel's "LogEvent_NFBundle" action with the name and its data. */
    public void logEvent(AnalyticsEvent event, String name, Object data) {
        post(event, "LogEvent_NFBundle", name, data);
    }

    /** Asks the channel's subscriber for a value; null when nobody answers. */
    public Object request(AnalyticsEvent event, String action, Object... data) {
        return NFNotification.PushGetObject(event.name(), action, data);
    }

    public void addListener(AnalyticsEvent event, AdEventListener listener) {
        NFNotification.Subscribe(event.name(), listener, "onEvent");
    }
}
