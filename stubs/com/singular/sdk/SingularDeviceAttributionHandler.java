// Stand-in for com.singular.sdk.SingularDeviceAttributionHandler (Singular SDK, not served by Maven
// Central).
package com.singular.sdk;

import java.util.Map;

public interface SingularDeviceAttributionHandler {
    void onDeviceAttributionInfoReceived(Map<String, Object> attributionInfo);
}
