package app.logging;

/**
 * Log manager.
 */
public final class LogManager {
    /**
     * Singleton.
     */
    public static final LogManager instance = new LogManager();

    /**
     * log callback.
     */
    public LogCallback listener;

    /**
     * debug message.
     *
     * @param message message.
     * @param args args.
     */
    public static void debug(String message, Object... args) {
        // Read the listener once so the null check and the call see the same callback.
        LogCallback callback = instance.listener;
        if (callback != null) {
            callback.debug(message, args);
        }
    }

    /**
     * warn message.
     *
     * @param message message.
     * @param args args.
     */
    public static void warn(String message, Object... args) {
        // With no listener set, warnings are silently dropped.
        LogCallback callback = instance.listener;
        if (callback != null) {
            callback.warn(message, args);
        }
    }
}
