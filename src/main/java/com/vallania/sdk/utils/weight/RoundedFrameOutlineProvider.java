package com.vallania.sdk.utils.weight;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline of a RoundedFrameLayout or RoundedImageView: the view's bounds with every corner
 * rounded by one radius in pixels.
 */
public class RoundedFrameOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundedFrameOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
