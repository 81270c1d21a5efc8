/*
 * Bounded cache that keeps the insertion order of keys in a queue beside the storage of its parent
 * class. save appends a key only after the parent accepts it, and remove drops it from the queue
 * only after the parent has removed it. nextToRemove offers the queue head, the earliest saved
 * key, as the removal candidate.
 */
package com.huawei.fastviewsdk.framework.cache.memory.impl;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.framework.cache.memory.BaseLimitedMemoryCache;
import com.huawei.hicloud.base.log.Logger;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Limited memory cache. Cache save its elements in {@link Queue Queue} (FIFO). When cache size or all objects sizes
 * exceeds specified limit then the oldest element (first) is deleted to fit limitations
 */
public class FIFOMemoryCache extends BaseLimitedMemoryCache {
    private static final String TAG = "FIFOMemoryCache";

    /**
     * Keys in save order, with the oldest at the head.
     */
    private final Queue<String> cacheKeys;

    public FIFOMemoryCache(int maxCount, int maxBytes) {
        super(maxCount, maxBytes);
        cacheKeys = new LinkedList<>();
    }

    @Override
    public synchronized boolean save(@NonNull String key, @NonNull String value) {
        if (super.save(key, value)) {
            cacheKeys.offer(key);
            return true;
        }

        return false;
    }

    @Override
    public synchronized boolean remove(@NonNull String key) {
        boolean removeSuccessfully = super.remove(key);
        if (!removeSuccessfully) {
            return false;
        }

        // Queue.remove drops the first matching occurrence. A false here means the parent held the
        // key but the queue did not, and the method reports failure even though the parent entry
        // is already gone.
        if (!cacheKeys.remove(key)) {
            Logger.e(TAG, "Failed to remove a cache from FIFO cache, while it was already removed from parent.");
            return false;
        }
        return true;
    }

    @Override
    public synchronized void clear() {
        cacheKeys.clear();
        super.clear();
    }

    @Override
    public String nextToRemove() {
        // Returns null rather than throwing when no key is queued.
        if (cacheKeys.isEmpty()) {
            Logger.e(TAG, "Failed to find next to be removed element! Empty cache keys.");
            return null;
        }
        return cacheKeys.peek();
    }
}
