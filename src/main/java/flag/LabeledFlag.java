/*
 * Immutable pair of a label and an enabled flag; the constructor takes the flag first, then the
 * label.
 */
package flag;

public final class LabeledFlag {
    public final String label;
    public final boolean enabled;

    public LabeledFlag(boolean enabled, String label) {
        this.label = label;
        this.enabled = enabled;
    }
}
