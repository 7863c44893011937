package ub;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

/**
 * Rates the device for the game's quality setting: 2 high (6 GB of memory and 8 cores or more),
 * 1 mid (3 GB and 4 cores or more), 0 low.
 */
public class DeviceLevelUtil {
    private static final long GB = 1024L * 1024L * 1024L;

    public static int getDeviceLevel(Activity activity) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        int cores = Runtime.getRuntime().availableProcessors();
        if (memory.totalMem >= 6 * GB && cores >= 8) {
            return 2;
        }
        if (memory.totalMem >= 3 * GB && cores >= 4) {
            return 1;
        }
        return 0;
    }
}
