/*
 * Converts between dp and pixels using the context's display metrics; both directions truncate
 * toward zero.
 */
package com.torritix.recommendlist.util;

import android.content.Context;

public class MeasureUtil {

    public static int dpToPixels(Context context, int dps) {

        // For example, densityDpi 480 gives a scale of 3.0, so 10 dp becomes 30 px.
        final float conversionScale = context.getResources().getDisplayMetrics().densityDpi
                / 160f;
        final int pixels = (int) (dps * conversionScale);
        return pixels;
    }

    public static int pixelsToDp(Context context, int pixels) {

        final float conversionScale = context.getResources().getDisplayMetrics().density;
        final int dp = (int) (pixels / conversionScale);
        return dp;
    }

}
