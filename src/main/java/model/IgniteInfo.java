package model;

/**
 * What IgniteVersionParser read from a config: whether the feature is on, and its version.
 */
public class IgniteInfo {
    public final boolean enabled;
    public final String version;

    public IgniteInfo(boolean enabled, String version) {
        this.enabled = enabled;
        this.version = version;
    }
}
