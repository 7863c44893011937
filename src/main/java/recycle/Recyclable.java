package recycle;

/**
 * An object that pool.ObjectPool can hand out again. clear() runs when it goes back to the pool.
 */
public interface Recyclable {
    default void clear() {
    }
}
