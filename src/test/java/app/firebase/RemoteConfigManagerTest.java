package app.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nf.demo.ResourceIds;
import com.nf.model.FBCData;
import com.nf.model.NFList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {
    @Test
    public void missingKeysAnswerEmptyAndStillReachTheGame() {
        FirebaseAnalyticsTracker config = new FirebaseAnalyticsTracker();
        // Before Remote Config starts, two keys have code fallbacks and the rest their defaults.
        assertEquals(300, config.getLongValue("InterstitialCd", 5));
        assertEquals(5, config.getLongValue("no_such_key", 5));

        config.initRemoteConfig(ResourceIds.remote_config_defaults);
        assertEquals(60, config.getLongValue("InterstitialCd", 5));
        assertEquals(0, config.getLongValue("no_such_key", 5));
        assertEquals("", config.getStringValue("no_such_key"));

        // A realtime update naming a key that has no value still hands the key to the game.
        final NFList<FBCData>[] received = new NFList[1];
        RemoteConfigManager.callback = list -> received[0] = list;
        config.applyUpdatedKeys(Collections.singleton("no_such_key"));
        assertEquals(1, received[0].mList.size());
        assertEquals("no_such_key", received[0].mList.get(0).mKey);
        assertNull(received[0].mList.get(0).mValue);
    }
}
