/*
 * Subtype of the parameter-type holder that adds no methods of its own.
 */
package reflect;

public interface ParameterTypeMarker extends ParameterTypeHolder {
}
