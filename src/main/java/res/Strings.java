package res;

/**
 * Titles of the privacy page.
 */
public abstract class Strings {
    public static int location_terms = R.string.location_terms;
    public static int location_privacy_policy = R.string.location_privacy_policy;
}
