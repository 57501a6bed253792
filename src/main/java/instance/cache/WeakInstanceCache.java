/*
 * Keeps one process-wide cache that maps string keys to weakly held objects. getInstance creates
 * it lazily with double-checked locking on the volatile field. put wraps each value in a
 * WeakReference, and get returns null once the key is absent or its object has been collected.
 */
package instance.cache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakInstanceCache {
    private static volatile WeakInstanceCache instance;
    private Map<String, WeakReference<Object>> cache = new HashMap<>();

    private WeakInstanceCache() {
    }

    public static WeakInstanceCache getInstance() {
        if (instance == null) {
            synchronized(WeakInstanceCache.class) {
                if (instance == null) {
                    instance = new WeakInstanceCache();
                }
            }
        }

        return instance;
    }

    public Object get(String key) {
        WeakReference<Object> reference = this.cache.get(key);
        return reference != null ? reference.get() : null;
    }

    public void put(String key, Object value) {
        this.cache.put(key, new WeakReference<>(value));
    }


}
