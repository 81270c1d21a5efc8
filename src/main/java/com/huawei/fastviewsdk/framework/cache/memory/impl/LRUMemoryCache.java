package com.huawei.fastviewsdk.framework.cache.memory.impl;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.framework.cache.memory.BaseLimitedMemoryCache;
import com.huawei.hicloud.base.log.Logger;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Limited memory cache. Cache save its elements in {@link Queue Queue} (LRU). When cache size or all objects sizes
 * exceeds specified limit then the least recently used element is deleted to fit limitations.
 */
public class LRUMemoryCache extends BaseLimitedMemoryCache {

    private static final String TAG = "LRUMemoryCache";

    private final Queue<String> cacheQueue;

    public LRUMemoryCache(int maxCount, long maxBytes) {
        super(maxCount, maxBytes);
        cacheQueue = new LinkedList<>();
    }

    @Override
    public synchronized boolean save(@NonNull String key, @NonNull String value) {
        if (super.save(key, value)) {
            // New keys go to the tail; the head is the least recently used.
            cacheQueue.offer(key);
            return true;
        }

        return false;
    }

    @Override
    public synchronized String find(@NonNull String key) {
        String value = super.find(key);
        if (value != null) {
            // Is processed as the element was used
            cacheQueue.remove(key);
            cacheQueue.offer(key);
        }
        return value;
    }


    @Override
    public synchronized boolean remove(@NonNull String key) {
        boolean removeSuccessfully = super.remove(key);
        if (!removeSuccessfully) {
            return false;
        }

        if (!cacheQueue.remove(key)) {
            Logger.e(TAG, "Failed to remove a cache from LRU cache queue, while it was already removed from parent.");
            return false;
        }
        return true;
    }

    @Override
    public synchronized void clear() {
        // The queue is cleared before the parent so that no eviction sees stale keys.
        cacheQueue.clear();
        super.clear();
    }

    @Override
    public String nextToRemove() {
        if (cacheQueue.isEmpty()) {
            Logger.e(TAG, "Failed to find next to be removed element! Empty cache queue.");
            return null;
        }
        // Peeks at the least recently used key without dequeuing it; remove() drops it.
        return cacheQueue.peek();
    }
}
