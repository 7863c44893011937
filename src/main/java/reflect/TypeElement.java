/*
 * An element for a type, identified by its qualified name.
 */
package reflect;

public interface TypeElement extends ObjectElement, BaseElement {
    String getQualifiedName();
}
