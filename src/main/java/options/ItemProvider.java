/*
 * Single-method contract for anything that can supply an Item on request.
 */
package options;

public interface ItemProvider {
    Item getItem();
}
