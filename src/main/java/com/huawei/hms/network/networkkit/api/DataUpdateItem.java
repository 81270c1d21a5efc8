package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the updatable data caches that the data update service drives.
 */
public interface DataUpdateItem {
    /**
     * Asks the cache to refresh itself (see {@link #tryUpdate()}).
     */
    default void runUpdate() {
        tryUpdate();
    }

    /**
     * @return name of the cache, the source of its update description
     */
    String getItemName();

    /**
     * @return time (ms) until which the cached data stays valid
     */
    long getValidUntil();

    /**
     * Refreshes the cache when its policy allows.
     */
    void tryUpdate();
}
