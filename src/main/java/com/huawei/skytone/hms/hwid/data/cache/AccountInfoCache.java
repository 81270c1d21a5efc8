package com.huawei.skytone.hms.hwid.data.cache;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.skytone.model.config.hwid.HwidConfig;
import com.huawei.skytone.service.config.ConfigurableService;

/**
 * 帐号信息配置缓存（HwidConfig中编码保存的帐号信息）
 */
public final class AccountInfoCache {
    private AccountInfoCache() {
    }

    /**
     * 清理HwidConfig中缓存的帐号信息
     */
    public static class AccountCacheCleaner implements DataCleaner {
        @Override
        public boolean clean() {
            Hive.INST.route(ConfigurableService.class).clearConfigurable(HwidConfig.class);
            return true;
        }

        @NonNull
        @Override
        public String getName() {
            return "AccountCacheCleaner";
        }
    }
}
