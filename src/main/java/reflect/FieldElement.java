/*
 * An element that reports its name, type, synthetic flag and annotation type.
 */
package reflect;

public interface FieldElement extends ObjectElement {
    boolean isSynthetic();

    @Override // reflect.ObjectElement
    String getName();

    TypeInfo getType();

    meta.AnnotationType getAnnotationType();
}
