/*
 * An element carrying a type, which can also resolve a given type.
 */
package reflect;

public interface TypedElement extends ObjectElement {
    TypeInfo getType();

    TypeInfo resolve(TypeInfo typeMirror);
}
