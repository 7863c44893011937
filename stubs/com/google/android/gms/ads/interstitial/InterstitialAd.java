// Stand-in for Google Mobile Ads SDK (not available here): an interstitial ad; see StandInAd for load and show.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAd;

public class InterstitialAd extends StandInAd {
    InterstitialAd(String adUnitId) {
        super(adUnitId, 5000);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        load(adUnitId, callback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
