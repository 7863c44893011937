/*
 * A stateless static facade: each method maps a legacy name onto one AdLog method, and the tagged
 * overloads pass the tag and the varargs array on as given.
 */
package com.nf.util.debug;

import app.log.AdLog;

/**
 * Older logging entry points; each call is forwarded to AdLog.
 */
public class NFDebug {

    public static boolean IsDebug() {
        return AdLog.isDebugEnabled();
    }

    public static String LogAdType(int adType) {
        return AdLog.getAdTypeName(adType);
    }

    /**
     * Like AdLog's format helpers, returns "" when debugging is off.
     */
    public static String LogStr(Object obj) {
        return AdLog.isDebugEnabled() ? String.valueOf(obj) : "";
    }

    public static void LogD(String str) {
        AdLog.debug(str);
    }

    /**
     * The parts go over as one array, and AdLog decides how they are joined.
     */
    public static void LogD(String tag, Object... parts) {
        AdLog.debugJoined(tag, parts);
    }

    public static void LogI(String str) {
        AdLog.info(str);
    }

    public static void LogI(String tag, Object... parts) {
        AdLog.infoWithFields(tag, parts);
    }

    public static void LogW(String str) {
        AdLog.warnCommon(str);
    }

    public static void LogW(String tag, String str) {
        AdLog.warn(tag, str);
    }

    public static void LogE(String str) {
        AdLog.error(str);
    }

    /**
     * A call with one String, such as LogE("x"), picks the single-argument overload; a tag plus
     * any further argument lands here.
     */
    public static void LogE(String tag, Object... parts) {
        AdLog.errorWithFields(tag, parts);
    }
}
