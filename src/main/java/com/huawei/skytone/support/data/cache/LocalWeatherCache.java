/*
 * Cache singleton for LocalWeatherCacheData, registered under "weather_url" with 86,400,000 ms (24
 * hours) passed to the base Cache, and supplying the default data and type conversion the base
 * class asks for.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.support.data.cache.core.Cache;

@Bean(age = 60)
public class LocalWeatherCache extends Cache<LocalWeatherCacheData> {
    public static LocalWeatherCache getInstance() {
        return BeanFactory.getBean(LocalWeatherCache.class);
    }

    private LocalWeatherCache() {
        super("weather_url", 86400000L, true);
    }

    @Override
    protected LocalWeatherCacheData getData() {
        return getCacheDataWithoutCheck();
    }

    @Override
    protected LocalWeatherCacheData newCacheData() {
        // Default data used when nothing is stored, built with "0" and null.
        return new LocalWeatherCacheData("0", null);
    }

    @Override
    protected LocalWeatherCacheData fromObject(Object obj) {
        // Anything that is not a LocalWeatherCacheData, including null, gives null instead of a
        // failed cast.
        if (obj == null || !(obj instanceof LocalWeatherCacheData)) {
            return null;
        }
        LocalWeatherCacheData cacheData = ClassCastUtils.cast(obj, LocalWeatherCacheData.class);
        return cacheData;
    }
}
