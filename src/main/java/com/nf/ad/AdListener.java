package com.nf.ad;

import com.nf.ad.data.AdInfo;

/**
 * Receives the ad results for the game: rewards and every status change. The AdInfo is recycled
 * right after the call.
 */
public interface AdListener {
    void onVideoAdReward(AdInfo info);

    void onAdStatusListen(AdInfo info);
}
