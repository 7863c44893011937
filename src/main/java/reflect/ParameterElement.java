/*
 * A typed parameter that reports its simple name and whether it is optional.
 */
package reflect;

public interface ParameterElement extends TypedElement {
    String getSimpleName();

    boolean isOptional();
}
