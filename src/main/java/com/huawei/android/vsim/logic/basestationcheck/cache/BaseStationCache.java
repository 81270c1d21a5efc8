/*
 * Persists the list of base stations whose checks failed as one BaseStationCacheData, passing the
 * name base_station_cache to Cache. Callers reach the single instance through BeanFactory. The
 * overrides supply empty data objects and turn stored objects back into that type.
 */
package com.huawei.android.vsim.logic.basestationcheck.cache;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.support.data.cache.core.Cache;

/**
 * 存储基站缓存信息.
 *
 */
@Bean(age = 60)
public class BaseStationCache extends Cache<BaseStationCacheData> {

    private static final String TAG = "BaseStationCache";

    /**
     * 无参构造方法.
     */
    private BaseStationCache() {
        super("base_station_cache", -1L, false);
    }

    /**
     * 获取单例对象.
     */
    public static BaseStationCache getInstance() {
        // The constructor is private, so this lookup is how the instance is obtained.
        return BeanFactory.getBean(BaseStationCache.class);
    }

    @Override
    protected BaseStationCacheData newCacheData() {
        return new BaseStationCacheData();
    }

    @Override
    protected BaseStationCacheData getData() {
        return new BaseStationCacheData();
    }

    @Override
    protected BaseStationCacheData fromObject(Object obj) {
        // Only a BaseStationCacheData object is cast; any other object, or null, yields null.
        if (obj != null && obj instanceof BaseStationCacheData) {
            return ClassCastUtils.cast(obj,BaseStationCacheData.class);
        }
        return null;
    }

}
