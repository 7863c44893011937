package core;

import app.config.AdRemovalState;

/**
 * Ad flags read by the host and the splash ad: ads removed, star-favor splash enabled, and the
 * game's privacy consent for analytics.
 */
public class AdFlags {
    private boolean mStarFavorEnabled;
    private boolean mPrivacyAllowed = true;
    private String mNativeFrontSettings = "";

    public boolean isAdRemoved() {
        return AdRemovalState.adRemoved;
    }

    public boolean isStarFavorEnabled() {
        return mStarFavorEnabled;
    }

    public void setEnabled(boolean enabled) {
        mStarFavorEnabled = enabled;
    }

    /** The splash ad is blocked while ads are removed. */
    public boolean isBlocked() {
        return isAdRemoved();
    }

    public boolean isAllowed() {
        return mPrivacyAllowed;
    }

    public void setAllowed(boolean allowed) {
        mPrivacyAllowed = allowed;
    }

    /** Keeps the remote "*_native_front" settings of the native ads. */
    public void update(String nativeFrontSettings) {
        mNativeFrontSettings = nativeFrontSettings;
    }

    /** Ad revenue is summed into one analytics event; no setting here turns that off. */
    public boolean isSumRevenueDisabled() {
        return false;
    }
}
