package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Cache API: cleans the caches through every cleaner registered in the hub; a failing cleaner is
 * logged and the others still run.
 */
public class CacheApiImpl implements CacheApi {
    private static final String TAG = "CacheApi";

    @Override
    public boolean cleanAll() {
        return DataCleaner.get().map(cleaner -> {
            boolean cleaned = cleaner.clean();
            if (!cleaned) {
                Logger.w(TAG, "clean failed: " + cleaner.getName());
            }
            return cleaned;
        }).reduce(true, Boolean::logicalAnd);
    }
}
