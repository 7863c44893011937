package com.vallania.sdk.utils.weight;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline of a RoundedImageView: the view's bounds with every corner rounded by one radius in pixels.
 */
public class RoundedImageOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundedImageOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
