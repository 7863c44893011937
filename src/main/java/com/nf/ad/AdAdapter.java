/*
 * Base ad adapter whose init, interstitial, rewarded video and banner load methods are all empty,
 * so subclasses supply each behavior.
 */
package com.nf.ad;

import androidx.annotation.NonNull;

import com.nf.adapter.SdkAdapter;

import callbacks.LoadCallback;

public class AdAdapter extends SdkAdapter {

    public void init(String adUnitId) {
    }

    /**
     * 预加载插屏广告
     */
    public void loadInterstitial(String adUnitId, @NonNull LoadCallback callback) {}

    /**
     * 预加载激励广告
     */
    public void loadRewardVideo(String adUnitId, @NonNull LoadCallback callback) {}

    /**
     * 预加载
     */
    public void loadBanner(String adUnitId, @NonNull LoadCallback callback) {}
}
