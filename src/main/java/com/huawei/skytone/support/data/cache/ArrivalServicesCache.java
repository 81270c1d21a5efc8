/*
 * Bean-managed cache of ArrivalServiceCacheData stored under the name "arrival_services" with a
 * lifetime of one day. The cache base class builds new entries through newCacheData and converts
 * stored objects through fromObject.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.support.data.cache.core.Cache;

/**
 * 入境通默认权益说明缓存
 *
 */
@Bean(age = 60)
public final class ArrivalServicesCache extends Cache<ArrivalServiceCacheData> {
    private static final String TAG = "ArrivalServicesCache";

    public static ArrivalServicesCache getInstance() {
        return BeanFactory.getBean(ArrivalServicesCache.class);
    }

    private ArrivalServicesCache() {
        // 24 * 3600 * 1000L is 86400000 ms, one day.
        super("arrival_services", 24 * 3600 * 1000L, false);
    }

    @Override
    protected ArrivalServiceCacheData newCacheData() {
        return new ArrivalServiceCacheData();
    }

    @Override
    protected ArrivalServiceCacheData fromObject(Object obj) {
        // Any object that is not ArrivalServiceCacheData yields null instead of a cast failure.
        if (obj == null || !(obj instanceof ArrivalServiceCacheData)) {
            return null;
        }
        return ClassCastUtils.cast(obj, ArrivalServiceCacheData.class);
    }

    @Override
    protected ArrivalServiceCacheData getData() {
        // Always supplies null here.
        return null;
    }
}
