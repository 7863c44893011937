// Stand-in for com.singular.sdk.SingularAdData (Singular SDK, not served by Maven Central): one ad
// revenue report, kept as JSON so that it prints as one line.
package com.singular.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class SingularAdData extends JSONObject {
    public SingularAdData(String adPlatform, String currency, double revenue) {
        set("ad_platform", adPlatform);
        set("currency", currency);
        set("revenue", revenue);
    }

    private SingularAdData set(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public SingularAdData withAdUnitId(String adUnitId) {
        return set("ad_unit_id", adUnitId);
    }

    public SingularAdData withAdGroupId(String adGroupId) {
        return set("ad_group_id", adGroupId);
    }

    public SingularAdData withNetworkName(String networkName) {
        return set("network_name", networkName);
    }

    public SingularAdData withAdType(String adType) {
        return set("ad_type", adType);
    }

    public SingularAdData withImpressionId(String impressionId) {
        return set("impression_id", impressionId);
    }

    public SingularAdData withAdPlacementName(String adPlacementName) {
        return set("ad_placement_name", adPlacementName);
    }
}
