/*
 * A typed, modifiable member that belongs to a declaring element.
 */
package reflect;

public interface MemberElement extends TypedElement, Modifiable {
    /**
     * Builds the name, then " in ", then the declaring element's description; a member count
     * declared in Box yields "count in Box".
     */
    @Override // reflect.ObjectElement
    default String getDescription() {
        String name = getName();
        FieldElement declaringElement = getDeclaringElement();
        return name + " in " + declaringElement.getDescription();
    }

    FieldElement getDeclaringElement();
}
