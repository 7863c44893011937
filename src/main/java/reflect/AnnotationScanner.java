/*
 * Scans a target into a set and may fail with IOException; it also lists annotations.
 */
package reflect;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public interface AnnotationScanner {
    Set scan(ScanTarget annotation, Map map, boolean staticOnly) throws IOException;

    Set annotations();
}
