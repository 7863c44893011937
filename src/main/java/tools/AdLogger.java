/*
 * Static logging shorthands that forward each call to AdLog. Only w joins its parts itself, with
 * toStr, before forwarding; v, d, i and e hand the parts array on unjoined, and d, unlike the
 * others, goes to AdLog's joined form.
 */
package tools;

import app.log.AdLog;

/**
 * Short-named logging calls; each is forwarded to AdLog.
 */
public class AdLogger {

    public static boolean isDebug() {
        return AdLog.isDebugEnabled();
    }

    /**
     * Appends each part's string form with no separator, so a call with no parts gives "" and a
     * null part adds the text "null".
     */
    public static String toStr(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts)
            builder.append(part);
        return builder.toString();
    }

    public static String toJsonString(Object obj) {
        return AdLog.formatObject(obj);
    }

    public static void v(String tag, Object... parts) {
        AdLog.verboseWithFields(tag, parts);
    }

    public static void d(String tag, Object... parts) {
        AdLog.debugJoined(tag, parts);
    }

    public static void i(String tag, Object... parts) {
        AdLog.infoWithFields(tag, parts);
    }

    public static void w(String tag, Object... parts) {
        AdLog.warn(tag, toStr(parts));
    }

    public static void e(String tag, Object... parts) {
        AdLog.errorWithFields(tag, parts);
    }

    public static void error(String str) {
        AdLog.error(str);
    }

    public static void logException(String tag, Exception e) {
        AdLog.logException(tag, e);
    }
}
