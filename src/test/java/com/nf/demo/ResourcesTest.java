package com.nf.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.firebase.FirebaseResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void pinnedIdsResolveInTheAppsOwnContext() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.nf.demo", context.getPackageName());
        assertEquals("remote_config_defaults", context.getResources().getResourceEntryName(ResourceIds.remote_config_defaults));
        assertTrue(context.getResources().getBoolean(FirebaseResources.lib_firebase_enabled));
    }
}
