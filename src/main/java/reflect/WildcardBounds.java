/*
 * A type that reports its list of upper bounds.
 */
package reflect;

import java.util.List;

public interface WildcardBounds extends TypeInfo {
    List getUpperBounds();
}
