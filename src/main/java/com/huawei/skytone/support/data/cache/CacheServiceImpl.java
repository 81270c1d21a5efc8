/*
 * Serves the CacheService interface, registered for Hive routing by its annotation. Each call is
 * handed straight to the weather cache singleton, CountryUtils or SupportInterface, and the class
 * keeps no state of its own.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.service.cache.CacheService;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.utils.CountryUtils;

import java.util.List;

/**
 * The type Cache service impl.
 */
@HiveService(from = CacheService.class, authority = "com.huawei.skytone.main",
        name = "CacheService")
public class CacheServiceImpl implements CacheService {
    @Override
    public LocalWeatherCacheData getWeatherCacheDataWithoutCheck() {
        return LocalWeatherCache.getInstance().getCacheDataWithoutCheck();
    }

    @Override
    public Coverage.CountryInfo getCountryInfoByMcc(String mcc) {
        return CountryUtils.getCountryInfoByMcc(mcc);
    }

    @Override
    public List<String> getUserLabels() {
        return SupportInterface.getInstance().getUserLabels();
    }

}
