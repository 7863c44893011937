package util;

import app.log.AdLog;

/**
 * Reflection helpers for the optional modules, which may be left out of a build.
 */
public class SdkUtil {
    /** Calls a static no-argument method by name; null when the class or method is missing or fails. */
    @SuppressWarnings("unchecked")
    public static <T> T invokeStatic(String className, String methodName) {
        try {
            return (T) Class.forName(className).getMethod(methodName).invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Logs the VERSION_NAME of a module's BuildConfig class, if the module has one. */
    public static void printVersion(String sdkName, String buildConfigClass) {
        String version;
        try {
            version = String.valueOf(Class.forName(buildConfigClass).getField("VERSION_NAME").get(null));
        } catch (Exception e) {
            version = "unknown";
        }
        AdLog.debug(sdkName, sdkName + " version=" + version);
    }
}
