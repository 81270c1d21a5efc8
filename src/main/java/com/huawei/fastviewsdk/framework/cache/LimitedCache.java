package com.huawei.fastviewsdk.framework.cache;

/**
 * A cache held within a count and a byte limit.
 */
public interface LimitedCache {
    void trimToSize(int sizeLimit);

    void trimToBytes(long bytesLimit);
}
