/*
 * Base element with a name, descriptor, description, enclosing element and a validation check.
 */
package reflect;

public interface ObjectElement extends BaseElement {
    String getDescriptor();

    String getDescription();

    FieldElement getEnclosingElement();

    String getName();

    boolean validate();
}
