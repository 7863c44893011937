// Stand-in for Google Mobile Ads SDK (not available here): SDK start-up and the ad inspector.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;

public final class MobileAds {
    /** Completes on the main looper; the only adapter here is the AdMob one, with its measured latency. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = SystemClock.uptimeMillis();
        StandInAd.post(() -> {
            Map<String, AdapterStatus> adapters = new HashMap<>();
            adapters.put(AdMobAdapter.class.getName(),
                    new AdapterStatus("Ready", (int) (SystemClock.uptimeMillis() - start)));
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus(adapters));
            }
        });
    }

    /** The inspector opens over an activity and reports a plain close; without an activity it fails. */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        StandInAd.post(() -> listener.onAdInspectorClosed(context instanceof Activity
                ? null : new AdInspectorError(1, "The ad inspector needs an activity context.")));
    }
}
