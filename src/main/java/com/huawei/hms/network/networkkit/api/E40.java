package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the updatable data caches that the data update service drives.
 */
public interface E40 {
    /**
     * Asks the cache to refresh itself (see {@link #tryUpdate()}).
     */
    default void a() {
        // By default this is the same as tryUpdate(), so a refresh still happens only when the
        // policy allows.
        tryUpdate();
    }

    /**
     * @return name of the cache, the source of its update description
     */
    String b();

    /**
     * @return time (ms) until which the cached data stays valid
     */
    long c();

    /**
     * Refreshes the cache when its policy allows.
     */
    void tryUpdate();
}
