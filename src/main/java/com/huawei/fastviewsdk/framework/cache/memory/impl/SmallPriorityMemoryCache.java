/*
 * Bounded cache that records each entry's byte size at save time and offers the smallest entry for
 * removal. save stores the size from getCacheBytes after the parent accepts the value. remove and
 * clear keep the map in step with the parent. nextToRemove scans the map for the lowest size.
 */
package com.huawei.fastviewsdk.framework.cache.memory.impl;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.framework.cache.memory.BaseLimitedMemoryCache;
import com.huawei.hicloud.base.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Limited memory cache. Cache save its elements in {@link HashMap HashMap} (SmallPriority). When cache size or all
 * objects sizes exceeds specified limit then the least SmallPriority object is deleted to fit limitations.
 */
public class SmallPriorityMemoryCache extends BaseLimitedMemoryCache {
    private static final String TAG = "SmallPriorityMemoryCach";

    /**
     * Byte size per key, measured once when the value is saved.
     */
    private final Map<String, Long> cacheBytesMap;

    public SmallPriorityMemoryCache(int maxCount, int maxByteSize) {
        super(maxCount, maxByteSize);
        cacheBytesMap = new HashMap<>();
    }

    @Override
    public synchronized boolean save(@NonNull String key, @NonNull String value) {
        if (super.save(key, value)) {
            cacheBytesMap.put(key, getCacheBytes(value));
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

        // A missing size means the parent held a key this map never recorded, and the method
        // reports failure even though the parent entry is already removed.
        if (cacheBytesMap.remove(key) == null) {
            Logger.e(TAG, "Failed to remove a cache from SmallPriority cache, " +
                    "while it was already removed from parent.");
            return false;
        }
        return true;
    }

    @Override
    public synchronized void clear() {
        cacheBytesMap.clear();
        super.clear();
    }

    @Override
    public String nextToRemove() {
        if (cacheBytesMap.isEmpty()) {
            Logger.e(TAG, "Failed to find next to be removed element! Empty cache bytes map.");
            return null;
        }
        // The starting bound is Integer.MAX_VALUE held in a long. With sizes a=120 and b=40, the
        // scan lowers the bound to 120 and then to 40, and returns b. Ties go to whichever key
        // HashMap iteration meets first.
        long maxCacheBytes = Integer.MAX_VALUE;
        String leastCacheKey = null;
        for (Map.Entry<String, Long> entry : cacheBytesMap.entrySet()) {
            Long cacheBytes = entry.getValue();
            if (maxCacheBytes > cacheBytes) {
                maxCacheBytes = cacheBytes;
                leastCacheKey = entry.getKey();
            }
        }
        return leastCacheKey;
    }
}
