/*
 * Wall-clock milliseconds since the epoch; now only calls currentTimeMillis.
 */
package util;

public class TimeUtil {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return currentTimeMillis();
    }
}
