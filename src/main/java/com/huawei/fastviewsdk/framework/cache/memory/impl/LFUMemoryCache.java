/*
 * Bounded cache that counts successful lookups per key and offers the least looked-up key for
 * removal. save sets a count of zero after the parent accepts the value, and find increments it on
 * each hit. remove and clear drop counts together with the parent's entries. nextToRemove scans
 * all counts for the smallest.
 */
package com.huawei.fastviewsdk.framework.cache.memory.impl;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.framework.cache.memory.BaseLimitedMemoryCache;
import com.huawei.hicloud.base.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Limited memory cache. Cache save its elements in {@link HashMap HashMap} (using counts). When cache size or all
 * objects sizes exceeds specified limit then the least count used object is deleted to fit limitations.
 */
public class LFUMemoryCache extends BaseLimitedMemoryCache {
    private static final String TAG = "LFUMemoryCache";

    /**
     * Hit count per key, kept only for keys saved through this class.
     */
    private final Map<String, Integer> usingCounts;

    public LFUMemoryCache(int maxCount, int maxBytes) {
        super(maxCount, maxBytes);
        usingCounts = new HashMap<>();
    }

    @Override
    public synchronized boolean save(@NonNull String key, @NonNull String value) {
        if (super.save(key, value)) {
            // Saving an existing key resets its count to zero, so a refreshed entry looks unused
            // and becomes an early removal candidate.
            usingCounts.put(key, 0);
            return true;
        }
        return false;
    }

    @Override
    public synchronized String find(@NonNull String key) {
        String value = super.find(key);
        if (value != null) {
            Integer usageCount = usingCounts.get(key);
            // A hit on a key that has no count, such as one stored in the parent by other means,
            // is returned without being counted.
            if (usageCount != null) {
                usingCounts.put(key, usageCount + 1);
            }
        }
        return value;
    }

    @Override
    public synchronized boolean remove(@NonNull String key) {
        boolean removeSuccessfully = super.remove(key);
        if (!removeSuccessfully) {
            return false;
        }

        if (usingCounts.remove(key) == null) {
            Logger.e(TAG, "Failed to remove a cache from LFU cache, while it was already removed from parent.");
            return false;
        }
        return true;
    }

    @Override
    public synchronized void clear() {
        usingCounts.clear();
        super.clear();
    }

    @Override
    public String nextToRemove() {
        if (usingCounts.isEmpty()) {
            Logger.e(TAG, "Failed to find next to be removed element! Empty using counts map.");
            return null;
        }
        // Linear scan over all counts. The strict comparison keeps the first minimum met in
        // HashMap iteration order, so with counts a=3, b=0, c=0 either b or c is returned,
        // depending on that order.
        int minUsageCount = Integer.MAX_VALUE;
        String leastUsageKey = null;
        for (Map.Entry<String, Integer> entry : usingCounts.entrySet()) {
            Integer usageCount = entry.getValue();
            if (minUsageCount > usageCount) {
                minUsageCount = usageCount;
                leastUsageKey = entry.getKey();
            }
        }
        // Stays null only if every count equals Integer.MAX_VALUE.
        return leastUsageKey;
    }
}
