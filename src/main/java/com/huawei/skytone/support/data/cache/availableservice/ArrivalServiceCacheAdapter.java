/*
 * Returns the arrival-service list, and picks its source from a stored flag read from
 * SupportSpManager. When the flag is set, it reads the available-services cache and converts it
 * through a shared AvailableServiceForArrival. If that conversion is null or empty, it converts
 * the cache data read without a check instead. When the flag is clear, it reads the
 * arrival-services cache directly. If that cache is missing or empty, it queues a request and
 * falls back to a synchronous server fetch, which is also converted. Every path returns a List, or
 * null when the translator is given null.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.model.arrival.ArrivalServiceData;
import com.huawei.skytone.support.data.cache.ArrivalServiceCacheData;
import com.huawei.skytone.support.data.cache.ArrivalServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.model.GetAvailableServiceFromType;
import com.huawei.skytone.support.data.sp.SupportSpManager;

import java.util.Arrays;
import java.util.List;

/**
 * 抵达服务 缓存适配类。
 * <br> AvailableService 更新成功时，从availableService得到抵达服务信息。
 * <br> 否则从arrivalService缓存查询得到结果。
 */
public class ArrivalServiceCacheAdapter {
    private static final String TAG = "ArrivalServiceCacheAdapter";

    /**
     * Built with no cache data of its own, so translator() works only on the argument passed in;
     * one instance serves every call.
     */
    private static AvailableServiceForArrival sTranslator = new AvailableServiceForArrival();

    /**
     * 优先从标识位为成功的缓存里获取，如果缓存为空，则从server请求
     *
     * @return List
     */
    public static List<ArrivalServiceData> get() {
        if (SupportSpManager.getInstance().isAvailableServiceUpdateSuccess()) {
            Logger.i(TAG, "get data from Available services cache.");
            // The request is only queued with the adapter's from-type value; the cache is still
            // read right after, whatever it currently holds.
            if (!AvailableServicesCache.getInstance().isValid()) {
                AvailableServicesCache.getInstance()
                    .requsetPreQueue(GetAvailableServiceFromType.FROM_TYPE_ARRIVAL_SERVICE_ADAPTER.getValue());
            }

            List<ArrivalServiceData> data = sTranslator.translator(AvailableServicesCache.getInstance().get());
            // translator() returns null for null input, so a missing cache and an empty result
            // both take the fallback.
            if (data == null || data.size() <= 0) {
                Logger.i(TAG, "get data from Available services cache is empty, use old Available services cache.");
                return sTranslator.translator(AvailableServicesCache.getInstance().getCacheDataWithoutCheck());
            }
            return data;
        }

        ArrivalServiceCacheData cacheData = ArrivalServicesCache.getInstance().getCacheData();
        // An empty array counts as a miss, the same as null cache data.
        if (cacheData == null || cacheData.getArray().length <= 0) {
            Logger.i(TAG, "get data from Arrival services cache fail, get Available services from server.");
            AvailableServicesCache.getInstance()
                .requsetPreQueue(GetAvailableServiceFromType.FROM_TYPE_ARRIVAL_SERVICE_ADAPTER.getValue());
            return sTranslator.translator(AvailableServicesCache.getInstance().getWithoutCacheSync());
        }

        Logger.i(TAG, "get data from Arrival services cache success.");
        // Arrays.asList gives a fixed-size list backed by the cached array, so callers cannot add
        // or remove entries.
        return Arrays.asList(cacheData.getArray());
    }
}
