package app.config;

/**
 * Holds the ad removal flag.
 */
public final class AdRemovalState {
    /**
     * Is the ad removed.
     */
    public static boolean adRemoved = false;

    /**
     * Singleton.
     */
    public final static AdRemovalState instance = new AdRemovalState();

    /**
     * Class name.
     */
    public final static String className = AdRemovalState.class.getCanonicalName();

    /**
     * Set ad removal state.
     */
    public static final void markAdRemoved() {
        // This class has no method that sets the flag back to false.
        AdRemovalState.adRemoved = true;
    }

}
