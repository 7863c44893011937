/*
 * Boolean queries for the access and other modifiers an element may carry.
 */
package reflect;

public interface Modifiable {
    boolean isAbstract();

    boolean isFinal();

    boolean isNative();

    boolean isPrivate();

    boolean isProtected();

    boolean isPublic();

    boolean isStatic();

    boolean isTransient();
}
