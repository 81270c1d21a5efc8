/*
 * Persists one HwAccount through the SpCache base under the key account_info_cache at version 1,
 * leaving subclasses to decide how updateDirect stores and announces a new account. Both
 * construction and invalidate call CacheUtil.clearAccountCache, so the separate account
 * preferences are wiped whenever the cache is dropped or its stored version is below 1.
 */
package com.huawei.skytone.hms.hwid.data.cache;

import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.cache.SpCache;
import com.huawei.skytone.hms.hwid.model.HwAccount;

/**
 * HwAccount缓存。
 */
public abstract class CacheService extends SpCache<HwAccount> {
    private static final String TAG = "CacheService";

    private static final long VERSION_1 = 1L;

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    CacheService() {
        super(GlobalExecutor.getInstance(), "account_info_cache", VERSION_1, -1L, -1L, true);

        // When getVersion reports less than VERSION_1, for example 0, the account preferences are
        // cleared once here before the cache is used.
        if (getVersion() < VERSION_1) {
            CacheUtil.clearAccountCache();
        }
    }

    /**
     * 缓存失效。
     */
    @Override
    public void invalidate() {
        super.invalidate();

        CacheUtil.clearAccountCache();
        Logger.d(TAG, "invalidate");
    }

    /**
     * 获取缓存
     *
     * @return 缓存数据 HwAccount
     */
    @Override
    protected HwAccount newCacheData() {
        return new HwAccount();
    }

    /**
     * 获取缓存新数据
     *
     * @return 新缓存数据 HwAccount
     */
    @Override
    protected HwAccount getData() {
        return new HwAccount();
    }

    /**
     * 更新缓存 HwAccountEvent
     *
     * @param hwAccount HwID 帐号信息
     * @param isInit    是否初始化
     */
    public abstract void updateDirect(HwAccount hwAccount, boolean isInit);
}
