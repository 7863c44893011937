/*
 * Single-method contract for anything that supplies a SecondaryItem on request.
 */
package options;

public interface SecondaryProvider {
    SecondaryItem getSecondary();
}
