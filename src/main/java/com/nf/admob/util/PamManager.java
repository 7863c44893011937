/*
 * Assigns a user to an ad-value group by their last iLTV and hands that group to AdMob as a custom
 * key-value. loadConfig must run first: it resets the group lists and the lookup map, then fills
 * them from the remote PAM config string or, when that is empty, from a bundled asset file. Both
 * sources go through parseAdValues, which parses the rewarded and interstitial sections with
 * parseGroups. buildPamBundle then asks findGroupName for the group whose range holds the user's
 * value.
 */
package com.nf.admob.util;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson2.JSONArray;
import com.nf.util.debug.NFDebug;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.AdCore;

import define.ConfigKeys;

import user.UserParam;

import util.StringUtil;

public class PamManager {

    /**
     * Group lists hold PamGroup objects in the order their values first appear in the config; they
     * stay null until loadConfig runs, so earlier lookups find no group.
     */
    public List rewardedGroups;
    public List interstitialGroups;
    /**
     * Set only when the groups came from the asset file instead of the remote config.
     */
    public boolean localLoaded;
    /**
     * Maps an ad type and group value to its PamGroup, so a value repeated within one ad type
     * updates one entry instead of adding another.
     */
    public Map groupsByName;

    /**
     * Returns an empty Bundle, never null, when no group matches, so callers can always attach it
     * to an ad request.
     */
    public Bundle buildPamBundle(int adType, UserParam userModel) {
        double lastLtv = userModel.lastIltv;
        Bundle pamBundle = new Bundle();

        String groupValue = findGroupName(lastLtv, adType);
        if (groupValue != null) {
            // The group goes in as a nested bundle under "admob_custom_keyvals" with the key
            // "userGroup".
            Bundle customKeyValues = new Bundle();
            customKeyValues.putString("userGroup", groupValue);
            pamBundle.putBundle("admob_custom_keyvals", customKeyValues);
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(adType), "  PAM:  ", NFDebug.LogStr(pamBundle));
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(adType), "  PAM:  No group value found for last_iLTV: ", NFDebug.LogStr(lastLtv));
        }
        return pamBundle;
    }

    public void loadConfig(Activity activity) {
        // Everything is rebuilt on each call, so a reload replaces groups rather than merging with
        // old ones.
        groupsByName = new HashMap();
        this.rewardedGroups = new ArrayList();
        this.interstitialGroups = new ArrayList();
        InputStream is = null;
        String jsonString = null;
        try {
            if (AdCore.getConfig() != null) {
                jsonString = AdCore.getConfig().getString(ConfigKeys.PAM_CONFIG); // pam config
            }
            // The remote config wins; the asset file is read only when the config is missing or
            // returns an empty string.
            if (StringUtil.isEmpty(jsonString)) {
                // Load from local file
                is = activity.getAssets().open("nf_local_preferences.json");
                // The buffer is sized from available() and filled by a single read.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                jsonString = new String(buffer, "UTF-8");
                com.alibaba.fastjson2.JSONObject jsonObject = com.alibaba.fastjson2.JSONObject.parseObject(jsonString);
                localLoaded = true;
                this.parseAdValues(jsonObject);
            } else {
                this.parseConfig(jsonString);
            }
        } catch (IOException ioe) {
            NFDebug.LogE("nf_admob", ioe);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    NFDebug.LogE("nf_admob", ex);
                }
            }
        }
    }

    /**
     * Only ad type 3 (interstitial) and 4 (rewarded) have groups; any other type logs a warning
     * and returns null.
     */
    public final String findGroupName(double lastLtv, int adType) {
        List groups = null;
        if (adType == 3) {
            groups = this.interstitialGroups;
        } else if (adType == 4) {
            groups = this.rewardedGroups;
        }
        if (groups == null || groups.isEmpty()) {
            NFDebug.LogW("nf_admob", "No PAM data available for ad type: " + adType);
            return null;
        }
        // Ranges are half-open [min, max) and the first match in list order wins; with groups [0,
        // 0.5] and [0.5, 2], a value of 0.5 fails the first (0.5 < 0.5 is false) and returns the
        // second group's value.
        for (Object groupObj : groups) {
            PamGroup group = (PamGroup) groupObj;
            // Entries without exactly two range numbers are skipped, not treated as an error.
            if (group.range == null || group.range.size() != 2) {
                NFDebug.LogW("nf_admob", "Invalid range for group " + group.value);
                continue;
            }
            double min = group.range.get(0);
            double max = group.range.get(1);
            if (lastLtv >= min && lastLtv < max) {
                return group.value;
            }
        }
        return null;
    }

    public final void parseAdValues(com.alibaba.fastjson2.JSONObject jsonObj) {
        if (jsonObj == null) {
            NFDebug.LogW("nf_admob", "JSON object is null, cannot predicate ad values.");
            return;
        }
        try {
            // Each section is parsed independently; a missing "rewarded" object only logs a
            // warning and "interstitial" is still read.
            parseGroups(jsonObj, "rewarded", rewardedGroups);
            parseGroups(jsonObj, "interstitial", interstitialGroups);
        } catch (Exception e) {
            NFDebug.LogE("nf_admob", "Error processing ad values: " + e.getMessage());
        }
    }

    /**
     * Reads jsonObj[adType].userGroup, an array of objects each with a non-empty "value" and a
     * two-number "range"; bad entries are skipped one by one, while an exception stops the rest of
     * that section.
     */
    public final void parseGroups(com.alibaba.fastjson2.JSONObject jsonObj, String adType, List adGroups) {
        try {
            com.alibaba.fastjson2.JSONObject adObj = jsonObj.getJSONObject(adType);
            if (adObj == null) {
                NFDebug.LogW("nf_admob", "No " + adType + " data found in JSON.");
                return;
            }
            JSONArray userGroups = adObj.getJSONArray("userGroup");
            if (userGroups == null) {
                NFDebug.LogW("nf_admob", "No user groups found for ", adType);
                return;
            }
            for (int i = 0; i < userGroups.size(); i++) {
                com.alibaba.fastjson2.JSONObject groupObj = userGroups.getJSONObject(i);
                if (groupObj == null) {
                    NFDebug.LogW("nf_admob", "Null group found in ", adType, " user groups.");
                    continue;
                }
                String groupValue = groupObj.getString("value");
                if (StringUtil.isEmpty(groupValue)) {
                    NFDebug.LogW("nf_admob", "Empty group value found in ", adType);
                    continue;
                }
                List<Double> rangeArray = groupObj.getList("range", Double.class);
                if (rangeArray == null || rangeArray.size() != 2) {
                    NFDebug.LogW("nf_admob", "Invalid or missing range for group ", groupValue, " in " + adType);
                    continue;
                }
                // The key combines section and value, e.g. "rewarded/high", so equal values in
                // different sections stay apart; a repeat within a section only overwrites the
                // range of the existing group and keeps its first position in the list.
                PamGroup pamGroup = (PamGroup) this.groupsByName.computeIfAbsent(adType + "/" + groupValue,
                        (value) -> createGroup(adGroups, groupValue));
                pamGroup.range = rangeArray;
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_admob", "Error processing " + adType + " data: " + e.getMessage());
        }
    }

    /**
     * Runs only as the computeIfAbsent mapping function, so a group is appended to the list
     * exactly when its key is new.
     */
    public static PamGroup createGroup(List groups, String value) {
        PamGroup newGroup = new PamGroup();
        newGroup.value = value;
        groups.add(newGroup);
        return newGroup;
    }

    /**
     * A null string makes it read the remote config itself, which then requires AdCore.getConfig()
     * to be non-null; a parse failure is logged and leaves the lists as they were.
     */
    public void parseConfig(String jsonStr) {
        if (jsonStr == null)
            jsonStr = AdCore.getConfig().getString(ConfigKeys.PAM_CONFIG);
        com.alibaba.fastjson2.JSONObject jsonObject = null;
        try {
            jsonObject = com.alibaba.fastjson2.JSONObject.parseObject(jsonStr);
        } catch (Exception e) {
            NFDebug.LogE("nf_admob", "Error parsing PAM config: " + e.getMessage());
        }
        if (jsonObject != null)
            this.parseAdValues(jsonObject);
    }
}
