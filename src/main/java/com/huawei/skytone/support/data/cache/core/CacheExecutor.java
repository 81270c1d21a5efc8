/*
 * Supplies one shared thread pool, created once when the class loads, on which Cache and DBCache
 * run their background fetches.
 */
package com.huawei.skytone.support.data.cache.core;

import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;

/**
 * 有关缓存的任务执行器
 */
public final class CacheExecutor extends ThreadExecutor {
    private static final CacheExecutor INSTANCE = new CacheExecutor();

    public static CacheExecutor getInstance() {
        return INSTANCE;
    }

    private CacheExecutor() {
        super(3, 6, "CacheExecutor", 50);
    }
}
