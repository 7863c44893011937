/*
 * Describes a method by its thrown types, signature, declaring element, parameters and
 * variable-argument flag.
 */
package reflect;

import java.util.List;

public interface MethodElement extends ObjectElement, Modifiable {
    List getExceptionTypes();

    String getSignature();

    FieldElement getDeclaringElement();

    ParameterTypeHolder getMethodType();

    List getParameters();

    boolean isVarArgs();
}
