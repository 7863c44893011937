/*
 * Wraps Android Log for the ad code: debug and warn output, the format helpers and two of the name
 * lookups collapse to nothing unless the static debugEnabled switch is on, while error and info
 * output is always written. Multi-part messages are joined either in the shared StringUtil builder
 * or, for the varargs forms, in a fresh builder. Per-feature logcat tags come from the app config
 * when the class loads, and isTagEnabled decides whether each is on by reading the matching system
 * property once and caching the answer. Exceptions and plain reports are also posted to the event
 * bus.
 */
package app.log;

import android.os.Bundle;
import android.util.Log;

import ad.AdMgr;
import com.nf.model.ModelBase;

import java.util.HashMap;
import java.util.Map;

import com.nf.util.AppInfoUtil;

import util.StringUtil;

import constants.AdAction;

import core.TaskRunner;

import events.AnalyticsEvent;

/**
 * 广告相关控制台输出日志封装
 */
public abstract class AdLog {

    /**
     * Master switch for debug and warn output and for the format helpers; error and info output
     * ignores it.
     */
    public static boolean debugEnabled;

    /**
     * The five tags here are read from the app config once, when the class is first used, so
     * TaskRunner's config must be ready by then.
     */
    public static final String adLogTag = TaskRunner.getConfig().GetOtherString("LogcatAd");
    public static final String dataLogTag = TaskRunner.getConfig().GetOtherString("LogcatData");
    public static final String cmpLogTag = TaskRunner.getConfig().GetOtherString("LogcatCMP");
    public static final String showLogTag = TaskRunner.getConfig().GetOtherString("LogcatShow");
    public static final String poolLogTag = TaskRunner.getConfig().GetOtherString("LogcatPool");
    /**
     * Caches the answer per tag name, 1 for on and 2 for off, so a tag's property is read once and
     * later changes to it are not seen.
     */
    public static final Map tagLevels = new HashMap();

    /**
     * Each format helper returns an empty string when debug output is off and only touches its
     * argument when it is on, so formatModel and formatLongValue dereference their argument only
     * in that case.
     */
    public static String formatInt(int i) {
        return debugEnabled ? i + "" : "";
    }

    public static String formatLong(long l) {
        return debugEnabled ? String.valueOf(l) : "";
    }

    public static String formatBundle(Bundle bundle) {
        return debugEnabled ? String.valueOf(bundle) : "";
    }

    public static String formatModel(ModelBase model) {
        return debugEnabled ? model.toString() : "";
    }

    public static String formatLongValue(Long l) {
        return debugEnabled ? Long.toString(l) : "";
    }

    public static String formatObject(Object obj) {
        // Serializes obj to a JSON string with fastjson2, only when debug output is on.
        return debugEnabled ? com.alibaba.fastjson2.JSON.toJSONString(obj) : "";
    }

    public static String formatBoolean(boolean b) {
        return debugEnabled ? Boolean.toString(b) : "";
    }

    /**
     * Warn output, like debug output, is dropped entirely while debugEnabled is false.
     */
    public static void warnCommon(String str) {
        if (debugEnabled)
            Log.w("nf_common", str);
    }

    public static void warn(String tag, String str) {
        if (debugEnabled)
            Log.w(tag, str);
    }

    public static void warnWithFields(String tag, String str1, String str2) {
        warnWithFields(tag, str1, str2, "", "", "", "", "", "", "", "");
    }

    public static void warnWithFields(String tag, String str1, String str2, String str3) {
        warnWithFields(tag, str1, str2, str3, "", "", "", "", "", "", "");
    }

    public static void warnWithFields(String tag, String str1, String str2, String str3, String str4) {
        warnWithFields(tag, str1, str2, str3, str4, "", "", "", "", "", "");
    }

    public static void warnWithFields(String tag, String str1, String str2, String str3, String str4, String str5) {
        warnWithFields(tag, str1, str2, str3, str4, str5, "", "", "", "", "");
    }

    /**
     * The shorter overloads pad with empty strings and end here; the shared StringUtil builder is
     * emptied first so text from an earlier message is not carried over. Example:
     * warnWithFields(tag, "id=", "7") logs "id=7".
     */
    public static void warnWithFields(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        if (!debugEnabled) return;
        StringUtil.getBuilder().setLength(0);
        StringUtil.getBuilder().append(str1);
        StringUtil.getBuilder().append(str2);
        StringUtil.getBuilder().append(str3);
        StringUtil.getBuilder().append(str4);
        StringUtil.getBuilder().append(str5);
        StringUtil.getBuilder().append(str6);
        StringUtil.getBuilder().append(str7);
        StringUtil.getBuilder().append(str8);
        StringUtil.getBuilder().append(str9);
        StringUtil.getBuilder().append(str10);
        Log.w(tag, StringUtil.getBuilder().toString());
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        AdLog.debugEnabled = debugEnabled;
    }

    /**
     * isAdLogEnabled and the other is*LogEnabled helpers all go through isTagEnabled with one of
     * the config tags.
     */
    public static boolean isAdLogEnabled() {
        return isTagEnabled(adLogTag);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isTagEnabled(String tagName) {
        // An empty tag name counts as off without running getprop or touching the cache.
        if (StringUtil.isEmpty(tagName)) return false;
        if (tagLevels.containsKey(tagName)) {
            Integer result = (Integer) tagLevels.get(tagName);
            // A cached null would count as 0 and therefore as off.
            return (result != null ? result : 0) == 1;
        } else {
            // The tag is on when its property reads VERBOSE or matches the level AppInfoUtil
            // reports; getSystemProperty turns every failure into an empty string, so value is
            // never null here.
            String value = SystemProperties.getSystemProperty(tagName);
            // 根据系统属性值判断是否打开logcat
            if (value.equals("VERBOSE") || value.equals(AppInfoUtil.getLogLevel())) {
                tagLevels.put(tagName, 1);//保存记录：1-打开、2-关闭
                return true;
            }
            tagLevels.put(tagName, 2);//保存记录：1-打开、2-关闭
            return false;
        }
    }

    public static boolean isShowLogEnabled() {
        return isTagEnabled(showLogTag);
    }

    public static boolean isDataLogEnabled() {
        return isTagEnabled(dataLogTag);
    }

    public static boolean isPoolLogEnabled() {
        return isTagEnabled(poolLogTag);
    }

    public static String getAdTypeName(int adType) {
        // Like the format helpers, getAdTypeName and getCallName return an empty string when debug
        // output is off.
        if (!debugEnabled) return "";
        return AdMgr.GetAdTypeName(adType);
    }

    public static String getCallName(AdAction call) {
        if (!debugEnabled) return "";
        switch (call) {
            case CALL_SUCCESS:
                return "Success";
            case CALL_FAILED:
                return "Failed";
            case CALL_SURE:
                return "Suer";
            case CALL_CANCEL:
                return "Cancel";
            case CALL_GO:
                return "Go";
            case CALL_LOAD_FAILED:
                return "LoadFailed";
            case CALL_ERROR:
                return "Error";
            case CALL_AD_SHOW:
                return "AdShow";
            case CALL_AD_CLICK:
                return "AdClick";
            case CALL_AD_LOADED:
                return "AdLoaded";
            case CALL_START:
                return "Start";
            case CALL_UPDATE:
                return "Update";
            case CALL_INVALID:
                return "Invalid";
            case CALL_SKIPPED:
                return "Skipped";
            case CALL_CLOSE:
                return "Close";
            case CALL_REQUEST_SHOW:
                return "RequestShow";
            case CALL_Revenue:
                return "Revenue";
            case CALL_AD_COMPLETED:
                return "AdCompleted";
            case CALL_AD_SHOWED:
                return "AdShowed";
            case CALL_AD_IMPRESSION:
                return "AdImpression";
            case CALL_AD_START_LOAD:
                return "AdStartLoad";
            case CALL_AD_DISPLAY_FAILED:
                return "AdDisplayFailed";
            // Actions not listed fall back to the enum constant's string form.
            default:
                return "" + call;
        }
    }

    public static void debug(String str) {
        if (debugEnabled)
            Log.d("nf_common", str);
    }

    public static void debug(String tag, String str) {
        if (debugEnabled)
            Log.d(tag, str);
    }

    public static void debug(String tag, String str1, String str2) {
        // Joins str1 and str2 with nothing between them and writes them as one debug line.
        debugWithFields(tag, str1, str2);
    }

    public static void debugWithFields(String tag, String str1, String str2) {
        debugWithFields(tag, str1, str2, "", "", "", "", "", "", "", "");
    }

    public static void debugWithFields(String tag, String str1, String str2, String str3) {
        debugWithFields(tag, str1, str2, str3, "", "", "", "", "", "", "");
    }

    public static void debugWithFields(String tag, String str1, String str2, String str3, String str4) {
        debugWithFields(tag, str1, str2, str3, str4, "", "", "", "", "", "");
    }

    public static void debugWithFields(String tag, String str1, String str2, String str3, String str4, String str5) {
        debugWithFields(tag, str1, str2, str3, str4, str5, "", "", "", "", "");
    }

    public static void debugWithFields(String tag, String str1, String str2, String str3, String str4, String str5, String str6) {
        debugWithFields(tag, str1, str2, str3, str4, str5, str6, "", "", "", "");
    }

    public static void debugWithFields(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7) {
        debugWithFields(tag, str1, str2, str3, str4, str5, str6, str7, "", "", "");
    }

    public static void debugWithFields(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        debugWithFields(tag, str1, str2, str3, str4, str5, str6, str7, str8, "", "");
    }

    public static void debugWithFields(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        debugWithFields(tag, str1, str2, str3, str4, str5, str6, str7, str8, str9, str10, "", "");
    }

    public static void debugWithFields(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12) {
        // The longest debug form, reached by every shorter overload with empty strings as padding;
        // it empties and reuses the shared StringUtil builder. Example: debugWithFields(tag, "a=",
        // "1", ", b=", "2") logs "a=1, b=2".
        if (!debugEnabled) return;
        StringUtil.getBuilder().setLength(0);
        StringUtil.getBuilder().append(str1);
        StringUtil.getBuilder().append(str2);
        StringUtil.getBuilder().append(str3);
        StringUtil.getBuilder().append(str4);
        StringUtil.getBuilder().append(str5);
        StringUtil.getBuilder().append(str6);
        StringUtil.getBuilder().append(str7);
        StringUtil.getBuilder().append(str8);
        StringUtil.getBuilder().append(str9);
        StringUtil.getBuilder().append(str10);
        StringUtil.getBuilder().append(str11);
        StringUtil.getBuilder().append(str12);
        Log.d(tag, StringUtil.getBuilder().toString());
    }

    /**
     * Error and info lines are written whatever debugEnabled says.
     */
    public static void error(String str) {
        Log.e("nf_common", str);
    }

    public static void logException(String tag, Exception e) {
        // Only exceptions that carry a message are handled; the full stack trace goes to logcat
        // and the exception itself is posted to the event bus under two analytics event keys.
        if (e != null && e.getMessage() != null) {
            Log.e(tag, Log.getStackTraceString(e));
            TaskRunner.getEventBus().post(AnalyticsEvent.FBCrashlytics, "LogException", e);
            TaskRunner.getEventBus().post(AnalyticsEvent.BuglyEvent, "LogException", e);
        }
    }

    public static void error(String tag, String str) {
        Log.e(tag, str);
    }

    public static void info(String str) {
        Log.i("nf_common", str);
    }

    public static void info(String tag, String str) {
        Log.i(tag, str);
    }

    public static void reportNormal(String str) {
        // Posts the text under the same two analytics event keys as logException, even when debug
        // output is off.
        TaskRunner.getEventBus().post(AnalyticsEvent.FBCrashlytics, "LogNormal", str);
        TaskRunner.getEventBus().post(AnalyticsEvent.BuglyEvent, "LogNormal", str);
    }

    public static String getDataSourceName(int type) {
        // 1 and 2 name the data source; any other type, including 0, reads "Default value".
        switch (type) {
            case 1:
                return "Local data";
            case 2:
                return "Server data";
        }
        return "Default value";
    }

    /**
     * Tag whose getprop value turns on the ad SDK's own debug output.
     */
    public static final String debugTag = TaskRunner.getConfig().GetOtherString("LogcatDebug");

    public static String toText(boolean b) {
        // Same as formatBoolean, so it is empty when debug output is off.
        return formatBoolean(b);
    }

    /**
     * The varargs helpers below join their pieces with no separator and write at the level that
     * their name gives; the rest write at debug level.
     */
    private static String joined(Object... parts) {
        // append uses each part's string form, so a null part becomes "null".
        StringBuilder builder = new StringBuilder();
        for (Object part : parts)
            builder.append(part);
        return builder.toString();
    }

    public static void debugJoined(String tag, Object... parts) {
        // The check comes before joining, so disabled debug output costs no string building; the
        // inner debug() checks the switch again.
        if (debugEnabled)
            debug(tag, joined(parts));
    }

    public static void traceWithFields(String tag, Object... parts) {
        debugJoined(tag, parts);
    }

    public static void verboseWithFields(String tag, Object... parts) {
        debugJoined(tag, parts);
    }

    public static void infoWithFields(String tag, Object... parts) {
        // The info and error forms always build and write the line, with no debugEnabled check.
        info(tag, joined(parts));
    }

    public static void noticeWithFields(String tag, Object... parts) {
        info(tag, joined(parts));
    }

    public static void errorWithFields(String tag, Object... parts) {
        error(tag, joined(parts));
    }

    public static void log(String str) {
        debug(str);
    }

    public static void log(String tag, Object... parts) {
        debugJoined(tag, parts);
    }

    public static void logStatus(String tag, Object... parts) {
        debugJoined(tag, parts);
    }

    public static void logEvent(String tag, Object... parts) {
        debugJoined(tag, parts);
    }

    public static void logSuccess(String tag, Object... parts) {
        debugJoined(tag, parts);
    }

    public static void logFailure(String tag, Object... parts) {
        // Failures go out at error level, so they show even with debug output off.
        errorWithFields(tag, parts);
    }

    public static void logError(String tag, Object... parts) {
        errorWithFields(tag, parts);
    }

}
