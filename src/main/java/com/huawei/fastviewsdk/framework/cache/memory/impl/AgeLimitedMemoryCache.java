/*
 * Wraps another memory cache and gives each entry an expiry time. save records a timestamp in
 * createTimes only when the wrapped cache accepts the value. find compares the current time with
 * that timestamp and evicts stale entries from both stores before it delegates the lookup. remove
 * and clear keep the two stores in step. size, bytes and keys delegate unchanged, so they can
 * still count entries that have expired but have not yet been looked up.
 */
package com.huawei.fastviewsdk.framework.cache.memory.impl;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.framework.cache.memory.BaseMemoryCache;
import com.huawei.fastviewsdk.framework.cache.memory.MemoryCache;
import com.huawei.hicloud.base.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Memory cache with limited cache time for cached cache. If cache's age exceeds defined limit then it's handled as
 * outdated/unavailable.
 */
public class AgeLimitedMemoryCache extends BaseMemoryCache {
    private static final String TAG = "AgeLimitedMemoryCache";

    private final MemoryCache cache;

    /**
     * Limit in milliseconds, so a limit of 60 seconds is stored as 60000.
     */
    private final long maxAge;
    /**
     * Save time per key. Keys placed in the wrapped cache without going through save have no entry
     * here and never expire.
     */
    private final Map<String, Long> createTimes = new HashMap<>();

    public AgeLimitedMemoryCache(MemoryCache cache, long maxAgeInSeconds) {
        this.cache = cache;
        this.maxAge = maxAgeInSeconds * 1000; // to milliseconds
    }

    @Override
    public synchronized boolean save(@NonNull String key, @NonNull String value) {
        boolean putSuccessfully = cache.save(key, value);
        if (putSuccessfully) {
            // Saving the same key again overwrites its timestamp, which restarts its age.
            createTimes.put(key, System.currentTimeMillis());
        }
        return putSuccessfully;
    }

    @Override
    public synchronized String find(@NonNull String key) {
        Long createTime = createTimes.get(key);
        // The comparison is strictly greater, so an entry exactly maxAge old is still served.
        if (createTime != null && (System.currentTimeMillis() - createTime) > maxAge) {
            cache.remove(key);
            createTimes.remove(key);
        }
        return cache.find(key);
    }


    @Override
    public synchronized boolean remove(@NonNull String key) {
        boolean removeSuccessfully = cache.remove(key);
        if (!removeSuccessfully) {
            return false;
        }

        if (createTimes.remove(key) == null) {
            Logger.e(TAG, "Failed to remove a cache from AgeLimited cache, " +
                    "while it was already removed from base cache.");
            return false;
        }
        return true;
    }

    @Override
    public synchronized void clear() {
        cache.clear();
        createTimes.clear();
    }

    @Override
    public synchronized int size() {
        return cache.size();
    }

    @Override
    public synchronized long bytes() {
        return cache.bytes();
    }

    @Override
    public synchronized List<String> keys() {
        return cache.keys();
    }
}
