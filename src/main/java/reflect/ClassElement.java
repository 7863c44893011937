/*
 * An object element for classes that adds no methods of its own.
 */
package reflect;

public interface ClassElement extends ObjectElement {
}
