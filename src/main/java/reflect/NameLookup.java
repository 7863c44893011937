/*
 * Finds a set of entries by name and reports whether it holds none.
 */
package reflect;

import java.util.Set;

public interface NameLookup {
    Set findByName(String name);

    boolean isEmpty();
}
