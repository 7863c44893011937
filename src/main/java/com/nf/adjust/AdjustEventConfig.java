/*
 * Keeps process-wide Adjust settings in static fields: an app token that SetAdjustToken can
 * replace, fixed tables of event tokens, and a key-to-event-id map that AddEventId fills and
 * GetEventId reads. The map is only created by the first AddEventId call, so any lookup before
 * that finds nothing.
 */
package com.nf.adjust;

import com.nf.util.debug.NFDebug;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class AdjustEventConfig {
    public static String AdjustToken = "YOUR_ADJUST_APP_TOKEN";
    @Deprecated
    public static String RevenueBanner = "z692jc";
    @Deprecated
    public static final String RevenueInterstitial = "un5cp7";
    @Deprecated
    public static String[] AdjustVideoEvent = new String[]{
            "jzkxm9", "5qldcs", "xseagw", "42sakp", "l6sxzo",
            "3bnhvh", "z6vxw5", "4guwlw", "u0b81b", "3p2nit"};
    @Deprecated
    public static String[] AdjustInterstitialEvent = new String[]{
            "fr5kg4", "bcxbcv", "h07w5z", "863cxk", "22ests",
            "85j7u9", "vvxa0i", "erzs3e", "pd2aq2", "9gkq6o"};
    private static Map<String,String> AdjustEventMap  = null;
    public static void SetAdjustToken(String adjustToken) {
        AdjustToken = adjustToken;
    }

    /**
     * Creates the map on first use. A repeated key replaces the event id stored earlier.
     */
    public static void AddEventId(String key,String eventId) {
        if(AdjustEventMap == null) {
            AdjustEventMap = new HashMap<String,String>() {
            };
        }
        AdjustEventMap.put(key,eventId);
    }

    /**
     * A missing key, or any lookup before the first AddEventId, logs a debug line and returns an
     * empty string rather than null.
     */
    public static String GetEventId(String key) {
        if(AdjustEventMap != null && AdjustEventMap.containsKey(key)) {
            return AdjustEventMap.get(key);
        }
        NFDebug.LogD("AdjustEventMap " + key + "is not value!");
        return "";
    }
}
