/*
 * Chooses an AdMob custom key-value user group for interstitial (type 3) and rewarded (type 4)
 * ads, based on the revenue tracked so far for that type. loadConfig builds the per-type rule
 * lists from the remote config string, or from a bundled JSON asset when that string is empty, and
 * parseRules fills them. getKeyValues then reads the revenue, finds the first rule whose range
 * holds it and wraps that group in a Bundle. loadConfig must run first, because it creates the
 * lists and map that the other methods use.
 */
package com.nf.admob.util;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.AdLog;

import util.StringUtil;

import constants.AnalyticsKeys;

import core.TaskRunner;

public class AdKeyValueManager {

    /**
     * Set only when rules came from the bundled asset file, and nothing here resets it to false.
     */
    public boolean localConfigLoaded;

    /**
     * Lists of GroupRule in parse order; findUserGroup scans them front to back, so earlier rules
     * win where ranges overlap.
     */
    public List rewardedRules;
    public List interstitialRules;
    /**
     * Keys are "rewarded/<value>" or "interstitial/<value>", so the same value can appear once in
     * each section.
     */
    public Map rulesByValue;

    /**
     * Any adType other than 3 or 4 keeps revenue at 0 and finds no rule list, so an empty Bundle
     * is returned.
     */
    public Bundle getKeyValues(int adType) {
        double revenue = 0d;
        if (adType == 3) {
            revenue = TaskRunner.getRevenueTracker().getRevenueData().interstitialRevenue;
        } else if (adType == 4) {
            revenue = TaskRunner.getRevenueTracker().getRevenueData().rewardedRevenue;
        }


        Bundle keyValues = new Bundle();
        String userGroup = findUserGroup(revenue, adType);
        if (userGroup != null) {
            Bundle b = new Bundle();
            b.putString("userGroup", userGroup);
            // The group sits in a nested Bundle under "admob_custom_keyvals"; with no matching
            // group the returned Bundle stays empty and nothing is logged.
            keyValues.putBundle("admob_custom_keyvals", b);
            AdLog.debugWithFields("nf_admob", AdLog.getAdTypeName(adType), "  PAM:  ",
                    AdLog.formatBundle(keyValues));
        }
        return keyValues;
    }


    public void loadConfig(Activity activity) {


        // Each call starts from empty rules, so later parseRemoteConfig calls merge into what this
        // load built.
        rulesByValue = new HashMap();
        // Initialize the list for the rules of the new user groups
        rewardedRules = new ArrayList<>();
        interstitialRules = new ArrayList<>();
        InputStream inputStream = null;
        try {
            String remoteValue = null;
            if (TaskRunner.getRemoteConfig() != null) {
                remoteValue = TaskRunner.getRemoteConfig().getString(AnalyticsKeys.USER_GROUP_RULES);
            }

            // Falls back to the asset when remote config is absent or its value is empty.
            if (StringUtil.isEmpty(remoteValue)) {
                inputStream = activity.getAssets().open("nf_local_preferences.json");
                // The buffer is sized from available() and filled by a single read call.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                String ruleContent = new String(buffer, "UTF-8");
                JSONObject json = JSONObject.parseObject(ruleContent);
                // Set before parsing, so it is true even when parseRules later logs an error.
                localConfigLoaded = true;
                parseRules(json);
            } else {
                parseRemoteConfig(remoteValue);
            }

        } catch (IOException exception) {
            AdLog.logException("nf_admob", exception);
        } finally {
            // Closes the stream when opening or reading threw before the explicit close above.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    AdLog.logException("nf_admob", e);
                }
            }
        }
    }

    /**
     * Finds the user group whose [start, end) range contains the revenue for the given ad type.
     *
     * @return the group value, or null if no range matches
     */
    public final String findUserGroup(double revenue, int adType) {
        String userGroup = null;
        List rules = null;
        if (adType == 3) {
            rules = interstitialRules;
        } else if (adType == 4) {
            rules = rewardedRules;
        }

        if (rules != null) {
            // Example: with rules [0, 0.5) then [0.5, 2) and revenue 0.5, the first is skipped
            // because its end is exclusive, and the second value is returned.
            for (int i = 0; i < rules.size(); i++) {
                GroupRule rule = (GroupRule) rules.get(i);
                // Each rule needs at least two range entries, start first and then end.
                double start = rule.ranges.get(0).doubleValue();
                double end = rule.ranges.get(1).doubleValue();
                if (revenue >= start && revenue < end) {
                    userGroup = rule.value;
                    break;
                }
            }

        }
        return userGroup;
    }

    /**
     * Values are deduplicated per ad type through rulesByValue, keyed by section and value. A
     * value seen before in its section only gets its range replaced and is not added again.
     */
    public final void parseRules(JSONObject json) {
        // Any exception, such as a missing "rewarded" object, is logged and stops parsing, so
        // later sections are skipped while rules already added stay.
        try {
            JSONArray rewardedGroups = json.getJSONObject("rewarded").getJSONArray("userGroup");
            for (int i = 0; i < rewardedGroups.size(); i++) {
                JSONObject rg = rewardedGroups.getJSONObject(i);
                String value = rg.getString("value");
                if (!rulesByValue.containsKey("rewarded/" + value)) {
                    GroupRule rule = new GroupRule();
                    rule.value = value;
                    rule.ranges = rg.getList("range", Double.class);
                    rewardedRules.add(rule);
                    rulesByValue.put("rewarded/" + value, rule);
                } else {
                    GroupRule rule = (GroupRule) rulesByValue.get("rewarded/" + value);
                    if (rule != null) {
                        rule.ranges = rg.getList("range", Double.class);
                    }
                }

            }

            JSONArray interstitialGroups = json.getJSONObject("interstitial").getJSONArray("userGroup");
            for (int i = 0; i < interstitialGroups.size(); i++) {
                JSONObject ig = interstitialGroups.getJSONObject(i);
                String value = ig.getString("value");
                if (!rulesByValue.containsKey("interstitial/" + value)) {
                    GroupRule rule = new GroupRule();
                    rule.value = value;
                    rule.ranges = ig.getList("range", Double.class);
                    interstitialRules.add(rule);
                    rulesByValue.put("interstitial/" + value, rule);
                } else {
                    GroupRule rule = (GroupRule) rulesByValue.get("interstitial/" + value);
                    if (rule != null) {
                        rule.ranges = ig.getList("range", Double.class);
                    }
                }
            }
        } catch (Exception e) {
            AdLog.logException("nf_admob", e);
        }
    }

    /**
     * A null argument makes this read the value from remote config again. If parsing yields null
     * or fails, the current rules stay unchanged.
     */
    public void parseRemoteConfig(String remoteValue) {
        if (remoteValue == null) {
            remoteValue = TaskRunner.getRemoteConfig().getString(AnalyticsKeys.USER_GROUP_RULES);
        }

        JSONObject json = null;
        try {
            json = JSONObject.parseObject(remoteValue);
        } catch (Exception e) {
            AdLog.logException("nf_admob", e);
        }
        if (json != null) {
            // Rules are merged: new values are appended and known values get their ranges
            // replaced, but none are removed.
            parseRules(json);
        }

    }

}
