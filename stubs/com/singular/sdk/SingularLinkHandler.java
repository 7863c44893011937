// Stand-in for com.singular.sdk.SingularLinkHandler (Singular SDK, not served by Maven Central).
package com.singular.sdk;

public interface SingularLinkHandler {
    void onResolved(SingularLinkParams params);
}
