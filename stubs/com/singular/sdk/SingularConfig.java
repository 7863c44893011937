// Stand-in for com.singular.sdk.SingularConfig (Singular SDK, not served by Maven Central): the
// key, global properties and link handler that Singular.init uses.
package com.singular.sdk;

import android.content.Intent;

import java.util.Map;
import java.util.TreeMap;

public class SingularConfig {
    final String apiKey;
    final Map<String, String> globalProperties = new TreeMap<>();
    Intent linkIntent;
    SingularLinkHandler linkHandler;

    /** The secret signs requests to the attribution server, which the stand-in has none of. */
    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
    }

    public SingularConfig withGlobalProperty(String key, String value, boolean overrideExisting) {
        if (overrideExisting || !globalProperties.containsKey(key)) {
            globalProperties.put(key, value);
        }
        return this;
    }

    /** No attribution server answers here, so the handler is never called. */
    public SingularConfig withSingularDeviceAttribution(SingularDeviceAttributionHandler handler) {
        return this;
    }

    /** The link in the intent is handed on at once; nothing waits, so the timeout is unused. */
    public SingularConfig withSingularLink(Intent intent, SingularLinkHandler handler, long shortLinkResolveTimeoutSeconds) {
        linkIntent = intent;
        linkHandler = handler;
        return this;
    }

    /** No device ids are collected by the stand-in. */
    public SingularConfig withOAIDCollection() {
        return this;
    }
}
