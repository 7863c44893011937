// Stand-in for Google Mobile Ads Mediation Test Suite (not available here): launching only logs.
package com.google.android.ads.mediationtestsuite;

import android.app.Activity;
import android.util.Log;

public final class MediationTestSuite {
    public static void launch(Activity activity) {
        Log.i("MediationTestSuite", "launch from " + (activity == null ? null : activity.getClass().getName()));
    }
}
