/*
 * Checks what the application start leaves in TaskRunner: the host keeps MyApplication, the config
 * asset can be read through getConfig, and the event bus both delivers events and answers
 * requests.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.nf.demo.MyApplication;
import com.nf.event.NFEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import events.AdEventListener;
import events.AnalyticsEvent;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    @Test
    public void applicationStartLoadsTheConfigAssetIntoTheHub() {
        assertEquals(MyApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertSame(RuntimeEnvironment.getApplication(), TaskRunner.host().getApplication());
        assertEquals("int_home", TaskRunner.getConfig().GetOtherString("lib_ad_int_place_id"));
        // A key missing from the config comes back as an empty string, not null.
        assertEquals("", TaskRunner.getConfig().GetOtherString("no_such_key"));
    }

    @Test
    public void eventBusDeliversEventsAndAnswersRequests() {
        final StringBuilder seen = new StringBuilder();
        TaskRunner.getEventBus().addListener(AnalyticsEvent.AppLuck, new AdEventListener() {
            @Override
            public void onEvent(NFEvent event) {
                seen.append(event.mEventAction).append(':').append(event.getString(0));
            }

            @Override
            public Object onEventValue(NFEvent event) {
                return event.mEventAction + "=" + event.getString(0);
            }
        });
        // post calls the listener before it returns, so seen is filled without idling the looper.
        TaskRunner.getEventBus().post(AnalyticsEvent.AppLuck, "customize", "blue");
        assertEquals("customize:blue", seen.toString());
        assertEquals("level=3", TaskRunner.getEventBus().request(AnalyticsEvent.AppLuck, "level", "3"));
        // request on an event type that has no listener returns null.
        assertNull(TaskRunner.getEventBus().request(AnalyticsEvent.MaxMgr, "level", "3"));
    }
}
