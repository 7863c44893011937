package ub;

import android.app.Activity;
import android.view.WindowInsets;

/**
 * Whether the screen has a cutout (notch), read from the window's insets once it is attached.
 */
public class NotchUtil {
    public static boolean hasNotch(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
