package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the cache API.
 */
public interface CacheApi {
    /**
     * Cleans every cache registered for cleaning ({@link DataCleaner}).
     *
     * @return true when every cleaner succeeded
     */
    boolean cleanAll();
}
