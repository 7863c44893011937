package app.logging;

/**
 * Logging callback interface.
 */
public interface LogCallback {
    /**
     * Debug log.
     *
     * @param message debug message.
     * @param args args.
     */
    void debug(String message, Object... args);

    /**
     * Error log.
     *
     * @param message error message.
     * @param args args.
     */
    void error(String message, Object... args);

    /**
     * Info log.
     *
     * @param message info message.
     * @param args args.
     */
    void info(String message, Object... args);

    /**
     * Warn log.
     *
     * @param message warn message.
     * @param args args.
     */
    void warn(String message, Object... args);
}
