package events;

import com.nf.event.NFEvent;

/**
 * A subscriber of the event bus: posted events reach onEvent, requests
 * (TaskRunner.getEventBus().request) are answered by onEventValue.
 */
public interface AdEventListener {
    void onEvent(NFEvent event);

    default Object onEventValue(NFEvent event) {
        return null;
    }
}
