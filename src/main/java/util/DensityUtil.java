/*
 * Converts density-independent pixels to pixels through DeviceUtil.dip2px.
 */
package util;

import android.content.Context;

import com.nf.util.DeviceUtil;

public class DensityUtil {
    public static int dpToPx(Context context, int dp) {
        return DeviceUtil.dip2px(context, dp);
    }
}
