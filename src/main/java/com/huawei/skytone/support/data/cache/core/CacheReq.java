package com.huawei.skytone.support.data.cache.core;

/**
 * Request of a cache, able to tell whether it equals another request.
 */
public interface CacheReq<T> {
    /**
     * Checks whether this request is the same as the given one.
     */
    boolean same(T param);
}
