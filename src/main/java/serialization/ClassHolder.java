/*
 * Contract for objects that expose the TypeReference they are classified by.
 */
package serialization;

import types.TypeReference;

public interface ClassHolder {
    TypeReference getClassifier();
}
