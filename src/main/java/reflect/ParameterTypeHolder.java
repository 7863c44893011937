/*
 * Shared view of anything that reports a list of parameter types.
 */
package reflect;

import java.util.List;

public interface ParameterTypeHolder {
    List getParameterTypes();
}
