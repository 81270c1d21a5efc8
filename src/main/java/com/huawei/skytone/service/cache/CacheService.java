/*
 * Service contract for cached data: local weather returned without an expiry check, the user's
 * label list, and the Coverage country entry matched to a given MCC.
 */
package com.huawei.skytone.service.cache;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.support.data.cache.LocalWeatherCacheData;
import com.huawei.skytone.support.data.model.Coverage;

import java.util.List;

public interface CacheService extends IBaseHiveService{
    /**
     * 获取本地天气数据，不用检查是否过期
     *
     * @return LocalWeatherCacheData
     */
    LocalWeatherCacheData getWeatherCacheDataWithoutCheck();

    /**
     * @return 用户标签
     */
    List<String> getUserLabels();

    /**
     * @param mcc MCC
     * @return MCC在Skytone国家列表中的信息
     */
    Coverage.CountryInfo getCountryInfoByMcc(String mcc);
}
