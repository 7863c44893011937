package pool;

import recycle.Recyclable;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Pools of reusable objects, one per class. obtain hands out a recycled instance, or a new one
 * (made with the no-argument constructor) when the pool is empty; it returns null only for a class
 * it cannot make. recycle calls clear() on a Recyclable and keeps the object for the next obtain.
 */
public class ObjectPool {
    private static final Map<Class<?>, ArrayDeque<Object>> pools = new HashMap<>();

    public static synchronized <T> T obtain(Class<T> type) {
        ArrayDeque<Object> pool = pools.get(type);
        if (pool != null && !pool.isEmpty()) {
            return type.cast(pool.pop());
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static synchronized void recycle(Object object) {
        if (object == null) {
            return;
        }
        if (object instanceof Recyclable) {
            ((Recyclable) object).clear();
        }
        ArrayDeque<Object> pool = pools.get(object.getClass());
        if (pool == null) {
            pool = new ArrayDeque<>();
            pools.put(object.getClass(), pool);
        }
        pool.push(object);
    }
}
