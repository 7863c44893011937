// Stand-in for Google Mobile Ads SDK (not available here): the ad buffers behind the rewarded and app open preloaders. Not an SDK
// type. Each started preload id keeps up to its buffer size of ads (at least one); taking an ad refills it.
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.StandInAd;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class PreloadBuffers<T extends StandInAd> {
    private final Function<String, T> create;
    private final Map<String, Buffer> buffers = new HashMap<>();

    private final class Buffer {
        final PreloadConfiguration configuration;
        final PreloadCallbackV2 callback;
        final ArrayDeque<T> ads = new ArrayDeque<>();

        Buffer(PreloadConfiguration configuration, PreloadCallbackV2 callback) {
            this.configuration = configuration;
            this.callback = callback;
        }
    }

    public PreloadBuffers(Function<String, T> create) {
        this.create = create;
    }

    /** False when the id is already started. */
    public synchronized boolean start(String preloadId, PreloadConfiguration configuration, PreloadCallbackV2 callback) {
        if (buffers.containsKey(preloadId)) {
            return false;
        }
        Buffer buffer = new Buffer(configuration, callback);
        buffers.put(preloadId, buffer);
        refill(preloadId, buffer);
        return true;
    }

    public synchronized boolean isAdAvailable(String preloadId) {
        Buffer buffer = buffers.get(preloadId);
        return buffer != null && !buffer.ads.isEmpty();
    }

    /** The oldest buffered ad, or null; reports exhaustion when the buffer is left empty. */
    public synchronized T pollAd(String preloadId) {
        Buffer buffer = buffers.get(preloadId);
        if (buffer == null) {
            return null;
        }
        T ad = buffer.ads.poll();
        if (buffer.ads.isEmpty()) {
            StandInAd.post(() -> buffer.callback.onAdsExhausted(preloadId));
        }
        refill(preloadId, buffer);
        return ad;
    }

    private void refill(String preloadId, Buffer buffer) {
        StandInAd.post(() -> {
            String adUnitId = buffer.configuration.getAdUnitId();
            if (adUnitId == null || adUnitId.isEmpty()) {
                buffer.callback.onAdFailedToPreload(preloadId, StandInAd.missingUnitError());
                return;
            }
            List<T> added = new ArrayList<>();
            synchronized (this) {
                while (buffer.ads.size() < Math.max(1, buffer.configuration.getBufferSize())) {
                    T ad = create.apply(adUnitId);
                    buffer.ads.add(ad);
                    added.add(ad);
                }
            }
            for (T ad : added) {
                buffer.callback.onAdPreloaded(preloadId, ad.getResponseInfo());
            }
        });
    }
}
