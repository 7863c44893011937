/*
 * An executable type that also reports its generic return type.
 */
package reflect;

public interface ReturnTypedMethod extends ExecutableType {
    TypeInfo getGenericReturnType();
}
