/*
 * A callable's type: its parameter types, plus thrown types and return type.
 */
package reflect;

import java.util.List;

public interface ExecutableType extends ParameterTypeHolder {
    List getThrownTypes();

    TypeInfo getReturnType();
}
