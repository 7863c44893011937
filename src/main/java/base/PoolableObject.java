package base;

import recycle.Recyclable;

/**
 * Base of the pooled objects: obtain them from pool.ObjectPool and give them back with
 * ObjectPool.recycle, which calls clear().
 */
public class PoolableObject implements Recyclable {
    @Override
    public void clear() {
    }
}
