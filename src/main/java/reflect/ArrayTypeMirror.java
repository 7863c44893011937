/*
 * An array type that exposes the type of its elements.
 */
package reflect;

public interface ArrayTypeMirror extends TypeInfo {
    TypeInfo getComponentType();
}
