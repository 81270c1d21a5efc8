/*
 * Caches the domestic city list under the key "china_city" for seven days, shared through
 * BeanFactory as a single instance. When the base cache yields nothing, fresh data comes from
 * ChinaCityPresentService routed through Hive, and getData reads through getCacheDataWithoutCheck.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.chinacity.ChinaCityCacheData;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.service.location.ChinaCityPresentService;
import com.huawei.skytone.support.data.cache.core.Cache;

import java.util.concurrent.TimeUnit;

/**
 * 国内城市列表缓存对象
 *
 */
@Bean(age = 60)
public final class ChinaCityCache extends Cache<ChinaCityCacheData> {

    private static final String TAG = "ChinaCityCache";

    private ChinaCityCache() {
        // Seven days is 7 × 86,400,000 = 604,800,000 ms.
        super("china_city", TimeUnit.DAYS.toMillis(7), false);
    }

    /**
     * 获取实例对象
     *
     * @return 本地国内城市数据缓存对象
     */
    public static ChinaCityCache getInstance() {
        return BeanFactory.getBean(ChinaCityCache.class);
    }

    @Override
    protected ChinaCityCacheData newCacheData() {
        return Hive.INST.route(ChinaCityPresentService.class).fromPresent();
    }

    @Override
    protected ChinaCityCacheData onCreateCacheData() {
        ChinaCityCacheData cache = super.onCreateCacheData();

        // A null from the base class falls back to the data the routed service presents, so
        // creation yields null only if that service also returns null.
        return cache == null ? newCacheData() : cache;
    }

    @Override
    protected ChinaCityCacheData getData() {
        Logger.i(TAG, "get china city data");
        return getCacheDataWithoutCheck();
    }

    @Override
    protected ChinaCityCacheData fromObject(Object obj) {
        // Anything that is not ChinaCityCacheData, including null, becomes null.
        if ((obj != null) && obj instanceof ChinaCityCacheData) {
            return ClassCastUtils.cast(obj, ChinaCityCacheData.class);
        }

        return null;
    }
}
