/*
 * Unbounded cache that stores strings directly in a HashMap, with every method synchronized on the
 * instance.
 */
package com.huawei.fastviewsdk.framework.cache.memory.impl;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.framework.cache.memory.BaseMemoryCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlimited memory cache backed by a plain {@link HashMap}.
 */
public class WeakMemoryCache extends BaseMemoryCache {
    private final Map<String, String> cacheMap;

    public WeakMemoryCache() {
        cacheMap = new HashMap<>();
    }

    @Override
    public synchronized String find(@NonNull String key) {
        return cacheMap.get(key);
    }

    @Override
    public synchronized boolean save(@NonNull String key, @NonNull String value) {
        // Overwrites any earlier value for the key and always reports success, since no limit
        // applies.
        cacheMap.put(key, value);
        return true;
    }

    @Override
    public synchronized boolean remove(@NonNull String key) {
        // True only when the key was present.
        return cacheMap.remove(key) != null;
    }

    @Override
    public synchronized List<String> keys() {
        // Returns a copy, so callers can iterate over it while the cache changes.
        return new ArrayList<>(cacheMap.keySet());
    }

    @Override
    public synchronized void clear() {
        cacheMap.clear();
    }

    @Override
    public synchronized int size() {
        return cacheMap.size();
    }

    @Override
    public synchronized long bytes() {
        // Recomputed on every call by summing getCacheBytes over all values, so the cost grows
        // with the number of entries.
        long totalBytes = 0L;
        for (Map.Entry<String, String> entry : cacheMap.entrySet()) {
            totalBytes += getCacheBytes(entry.getValue());
        }
        return totalBytes;
    }
}
