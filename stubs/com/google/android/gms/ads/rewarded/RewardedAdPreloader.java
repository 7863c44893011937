// Stand-in for Google Mobile Ads SDK (not available here): keeps a buffer of rewarded ads per preload id.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.preload.PreloadBuffers;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

public final class RewardedAdPreloader {
    private static final PreloadBuffers<RewardedAd> BUFFERS = new PreloadBuffers<>(RewardedAd::new);

    public static boolean start(String preloadId, PreloadConfiguration configuration, PreloadCallbackV2 callback) {
        return BUFFERS.start(preloadId, configuration, callback);
    }

    public static boolean isAdAvailable(String preloadId) {
        return BUFFERS.isAdAvailable(preloadId);
    }

    public static RewardedAd pollAd(String preloadId) {
        return BUFFERS.pollAd(preloadId);
    }
}
