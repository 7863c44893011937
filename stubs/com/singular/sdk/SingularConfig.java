// Stand-in for com.singular.sdk.SingularConfig (Singular SDK, not served by Maven Central): the
// link and link handler that Singular.init uses.
package com.singular.sdk;

import android.content.Intent;

public class SingularConfig {
    Intent linkIntent;
    SingularLinkHandler linkHandler;

    /** The key and secret sign requests to the attribution server, which the stand-in has none of. */
    public SingularConfig(String apiKey, String secret) {
    }

    /** Global properties go with what is sent to the server; nothing is sent here. */
    public SingularConfig withGlobalProperty(String key, String value, boolean overrideExisting) {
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
