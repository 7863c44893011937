// Stand-in for Google Mobile Ads SDK (not available here): a banner view. A load with a unit id fills it with a plain
// coloured box of the ad size; the impression and paid event follow once it is attached to a window.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean collapsible;
    private boolean impressionDue;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** True when the loaded request asked the AdMob adapter for a collapsible banner. */
    public boolean isCollapsible() {
        return collapsible;
    }

    /**
     * In this stub, a null or empty unit id reaches onAdFailedToLoad and a missing size falls back
     * to BANNER, whereas the SDK throws IllegalStateException when the size or unit id is not set
     * before loadAd.
     */
    public void loadAd(AdRequest request) {
        String unitId = adUnitId;
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        StandInAd.post(() -> {
            if (destroyed) {
                return;
            }
            if (unitId == null || unitId.isEmpty()) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(StandInAd.missingUnitError());
                }
                return;
            }
            responseInfo = ResponseInfo.forUnit(unitId);
            collapsible = extras != null && extras.getString("collapsible") != null;
            float density = getResources().getDisplayMetrics().density;
            AdSize size = adSize == null ? AdSize.BANNER : adSize;
            setMinimumWidth((int) (size.getWidth() * density));
            setMinimumHeight((int) (size.getHeight() * density));
            setBackgroundColor(Color.rgb(0x3f, 0x51, 0xb5));
            impressionDue = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            recordImpressionIfShown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StandInAd.post(this::recordImpressionIfShown);
    }

    private void recordImpressionIfShown() {
        if (!impressionDue || destroyed || !isAttachedToWindow()) {
            return;
        }
        impressionDue = false;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(AdValue.forUnit(adUnitId, 50));
        }
    }

    /**
     * Does nothing here, unlike the SDK, which pauses the banner's refresh and other ongoing work.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        responseInfo = null;
    }
}
