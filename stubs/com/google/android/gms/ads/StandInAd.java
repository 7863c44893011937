// Stand-in for Google Mobile Ads SDK (not available here): shared base of the full-screen ad stand-ins (interstitial, rewarded,
// rewarded interstitial, app open). Not an SDK type. Every callback runs on the main looper.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Function;

public abstract class StandInAd {
    private final String adUnitId;
    private final long baseMicros;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected StandInAd(String adUnitId, long baseMicros) {
        this.adUnitId = adUnitId;
        this.baseMicros = baseMicros;
        this.responseInfo = ResponseInfo.forUnit(adUnitId);
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static LoadAdError missingUnitError() {
        return new LoadAdError(1, "Invalid request: the ad unit id is empty.");
    }

    /** Calls back loaded with a new ad for a non-empty unit id, and failed for an empty or null one. */
    protected static <T> void load(String adUnitId, AdLoadCallback<T> callback, Function<String, T> create) {
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(missingUnitError());
            } else {
                callback.onAdLoaded(create.apply(adUnitId));
            }
        });
    }

    /**
     * Shows the ad once: shown, impression, paid event, the reward when a listener is given, then
     * dismissed in a later message. A second show, or one without an activity, fails to show.
     */
    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        post(() -> {
            if (shown || activity == null) {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(shown
                            ? new AdError(1, "The ad has already been shown.")
                            : new AdError(2, "The ad needs an activity to show."));
                }
                return;
            }
            shown = true;
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
                fullScreenContentCallback.onAdImpression();
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(AdValue.forUnit(adUnitId, baseMicros));
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem());
            }
            post(() -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                }
            });
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }
}
