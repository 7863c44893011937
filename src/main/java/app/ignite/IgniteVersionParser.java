/*
 * Turns a config object into an IgniteInfo. The version comes from data.igniteVersion and defaults
 * to empty. The flag turns on when any entry of data.features has type GET_PROPERTY, compared
 * ignoring case. Any exception is logged and the values gathered so far are returned.
 */
package app.ignite;

import org.json.JSONArray;
import org.json.JSONObject;

import app.logging.LogManager;

import model.IgniteInfo;

public abstract class IgniteVersionParser {
    public static IgniteInfo parse(JSONObject config) {
        boolean igniteEnabled = false;
        String igniteVersion = "";
        try {
            if (config.has("data")) {
                JSONObject data = config.optJSONObject("data");
                if (data != null) {
                    igniteVersion = data.optString("igniteVersion", "");
                    if (data.has("features")) {
                        JSONArray features = data.optJSONArray("features");
                        if (null != features) {
                            // Scans from the last entry and stops at the first match; a non-object
                            // entry makes optJSONObject return null, the next has() throws, and
                            // the catch returns with the flag still false.
                            for (int i = features.length() - 1; i >= 0; i--) {
                                JSONObject feature = features.optJSONObject(i);
                                if (feature.has("type")) {
                                    String type = feature.optString("type", "");
                                    // 存在 GET_PROPERTY 类型的 feature 时启用
                                    if ("GET_PROPERTY".equalsIgnoreCase(type)) {
                                        igniteEnabled = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogManager.warn("IgniteVersionParser: exception on parse: %s", e.getMessage());
        }
        return new IgniteInfo(igniteEnabled, igniteVersion);
    }
}
