package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the cache API.
 */
public interface tj {
    /**
     * Cleans every cache registered for cleaning ({@link p40}).
     *
     * @return true when every cleaner succeeded
     */
    boolean a();
}
