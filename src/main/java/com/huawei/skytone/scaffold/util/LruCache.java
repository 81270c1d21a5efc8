package com.huawei.skytone.scaffold.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Thread-safe least-recently-used cache holding at most maxSize entries; a missing value is built by
 * {@link #create(Object)} (null by default, which caches nothing).
 *
 * @param <K> key type
 * @param <V> value type
 */
public class LruCache<K, V> {
    private final LinkedHashMap<K, V> map;

    public LruCache(final int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        // Access order (true) moves every read entry to the end, so the eldest entry is the least
        // recently used one.
        this.map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Checked after each insert. With maxSize 2, a third distinct key drops the least
                // recently used one.
                return size() > maxSize;
            }
        };
    }

    public final synchronized V get(K key) {
        V value = map.get(key);
        // A stored null looks the same as a missing entry, so it runs create again.
        if (value != null) {
            return value;
        }
        // create runs while the lock is held, so a slow create blocks every other call on this
        // cache.
        value = create(key);
        if (value != null) {
            map.put(key, value);
        }
        return value;
    }

    public final synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public final synchronized V remove(K key) {
        return map.remove(key);
    }

    protected V create(K key) {
        return null;
    }
}
