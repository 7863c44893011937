// Stand-in for com.singular.sdk.Singular (Singular attribution SDK, not served by Maven Central).
// There is no attribution server: init hands the link of the launch intent, and its passthrough
// parameter _p, to the link handler, and each event or revenue call prints one line to System.out
// while tracking runs.
package com.singular.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class Singular {
    private static SingularConfig config;
    private static boolean trackingStopped;

    public static boolean init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        if (singularConfig.linkHandler != null && singularConfig.linkIntent != null) {
            Uri link = singularConfig.linkIntent.getData();
            if (link != null) {
                SingularLinkParams params = new SingularLinkParams(link.toString(),
                        link.isHierarchical() ? link.getQueryParameter("_p") : null, false);
                new Handler(Looper.getMainLooper()).post(() -> singularConfig.linkHandler.onResolved(params));
            }
        }
        return true;
    }

    private static boolean tracking() {
        return config != null && !trackingStopped;
    }

    public static void event(String name) {
        if (tracking()) {
            System.out.println("Singular event " + name);
        }
    }

    public static void revenue(String currency, double amount, Object attributes) {
        if (tracking()) {
            System.out.println("Singular revenue " + currency + " " + amount + " " + attributes);
        }
    }

    public static void adRevenue(SingularAdData adData) {
        if (tracking()) {
            System.out.println("Singular adRevenue " + adData);
        }
    }

    public static boolean isAllTrackingStopped() {
        return trackingStopped;
    }

    public static void stopAllTracking() {
        trackingStopped = true;
    }

    public static void resumeAllTracking() {
        trackingStopped = false;
    }

    /** Consent is kept by stopAllTracking/resumeAllTracking here; opting in sends nothing. */
    public static void trackingOptIn() {
    }
}
