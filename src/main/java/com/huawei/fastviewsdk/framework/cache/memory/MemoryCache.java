package com.huawei.fastviewsdk.framework.cache.memory;

import com.huawei.fastviewsdk.framework.cache.Cache;

import java.util.List;

/**
 * A cache held in memory, whose keys can be listed.
 */
public interface MemoryCache extends Cache {
    List<String> keys();
}
