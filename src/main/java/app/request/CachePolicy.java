package app.request;

/** Flags that control whether the cache is read from and written to. */
public enum CachePolicy {

    /** Read from and write to the cache. */
    ENABLED(true, true),

    /** Read from the cache. Do not write. */
    READ_ONLY(true, false),

    /** Write to the cache. Do not read. */
    WRITE_ONLY(false, true),

    /** Do not read from or write to the cache. */
    DISABLED(false, false);

    CachePolicy(boolean readEnabled, boolean writeEnabled) {
        this.readEnabled = readEnabled;
        this.writeEnabled = writeEnabled;
    }

    /**
     * Returns a new array on each call, so a caller may change it without affecting other callers.
     */
    public static final CachePolicy[] all() {
        return new CachePolicy[]{ENABLED, READ_ONLY, WRITE_ONLY, DISABLED};
    }

    public final boolean isReadEnabled() {
        return this.readEnabled;
    }

    public final boolean isWriteEnabled() {
        return this.writeEnabled;
    }

    /**
     * These are public and final, and the getters return these same values.
     */
    public final boolean readEnabled;
    public final boolean writeEnabled;

}
