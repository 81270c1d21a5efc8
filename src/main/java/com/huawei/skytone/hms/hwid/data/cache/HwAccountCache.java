/*
 * Hands out one process-wide CacheService held by a Singleton helper, whose create() picks the
 * implementation from HmsServiceConfig. HwAccountCleaner hooks into the network kit DataCleaner
 * interface and clears account data by invalidating that shared instance.
 */
package com.huawei.skytone.hms.hwid.data.cache;

import androidx.annotation.NonNull;

import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.skytone.framework.ability.Singleton;
import com.huawei.skytone.hms.config.HmsServiceConfig;

/**
 * HwID 帐号信息缓存，提供帐号信息内存缓存，当帐号信息存入内存提升获取效率。
 */
public class HwAccountCache {
    private static final Singleton<CacheService> SINGLETON = new Singleton<CacheService>() {
        @Override
        public CacheService create() {
            return createCacheService();
        }

        protected CacheService createCacheService() {
            // Example: package com.huawei.skytone gets SourceCache whatever the vSim setting; any
            // other package gets MirrorCache with vSim support and SourceCache without.
            if ("com.huawei.skytone".equals(HmsServiceConfig.getInstance().getPackageName())) {
                return new SourceCache();
            }

            if (HmsServiceConfig.getInstance().isSupportVSim()) {
                return new MirrorCache();
            } else {
                return new SourceCache();
            }
        }
    };

    /**
     * 获取 CacheService 缓存
     *
     * @return 缓存
     */
    public static CacheService getInstance() {
        return SINGLETON.get();
    }

    /**
     * 清理帐号信息缓存（内存与持久化）
     */
    public static class HwAccountCleaner implements DataCleaner {
        @Override
        public boolean clean() {
            getInstance().invalidate();
            // Reports success unconditionally, since invalidate returns no result.
            return true;
        }

        @NonNull
        @Override
        public String getName() {
            return "HwAccountCleaner";
        }
    }
}
