/*
 * Small UI helpers: a minutes-and-seconds formatter for millisecond durations, a percentage
 * clamped to 0–100, and system UI visibility flags chosen by API level.
 */
package app.util;

import android.os.Build;
import android.view.View;

public abstract class AppUtils {
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    public static String formatDuration(long duration) {
        StringBuilder time = new StringBuilder();
        long durMin = duration / 60_000;
        // Minutes do not wrap at an hour: 125000 ms gives "02:05" and 3723000 ms gives "62:03".
        // Negative input gives "00:00".
        long durSecond = duration % (1000 * 60 * 60) % (1000 * 60) / 1000;
        if (durMin >= 10) {
            time.append(durMin);
        } else {
            if (durMin > 0) {
                time.append(0);
                time.append(durMin);
            } else {
                time.append(0);
                time.append(0);
            }

        }
        time.append(":");
        if (durSecond >= 10) {
            time.append(durSecond);
        } else {
            if (durSecond > 0) {
                time.append(0);
                time.append(durSecond);
            } else {
                time.append(0);
                time.append(0);
            }
        }

        return time.toString();
    }

    public static int percentage(long cur, long total) {
        // A total of zero or less gives 0. Otherwise the result is truncated, so 1 of 3 gives 33,
        // and cur above total is clamped to 100.
        total = total > 0L ? (int)(cur * 1.0D / total * 100.0D) : 0L;
        return Math.min(Math.max(0, (int)total), 100);
    }

    public static void setImmersiveMode(View decorView, boolean background) {
        if (decorView == null) {
            return;
        }
        // true clears all flags. Otherwise the fullest flag set the API level supports is applied.
        if (background) {
            decorView.setSystemUiVisibility(0);
        } else if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
}
