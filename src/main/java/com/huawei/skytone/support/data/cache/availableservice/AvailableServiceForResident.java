/*
 * Decides whether any usable order or coupon exists for an mcc and reports EXIST, NON_EXIST or
 * UNKNOWN. getAvailableServicesStatus picks the cache data, optionally after requesting a refresh,
 * and treats missing data or a non-zero code as UNKNOWN. It then runs isExist on a new instance
 * built on that data. isExist checks four cache sources in turn and stops at the first non-empty
 * one.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.model.GetAvailableServiceFromType;

import java.util.List;

/**
 * 常驻场景下的缓存求值。
 */
public class AvailableServiceForResident extends CacheDataFilter {

    private static final String TAG = "AvailableServiceForResident";

    /**
     * 判断Mcc对应的{@link AvailableServiceStatus}。
     * @param mcc 国家码。
     * @param refresh 是否刷新。
     * @return {@link AvailableServiceStatus}。
     */
    public static AvailableServiceStatus getAvailableServicesStatus(String mcc, boolean refresh) {
        // UNKNOWN covers three cases: empty mcc, no cache data, and a cached response whose code
        // is not 0; only code 0 leads on to EXIST or NON_EXIST.
        if (StringUtils.isEmpty(mcc)) {
            return AvailableServiceStatus.UNKNOWN;
        }
        AvailableServicesCacheData cacheData = getAvailableServiceCacheData(refresh);
        if (cacheData == null) {
            /**
             * 没有AvailableServiceCacheData。
             */
            return AvailableServiceStatus.UNKNOWN;
        }
        if (cacheData.getCode() != 0) {
            /**
             * 最后一次请求不成功
             */
            return AvailableServiceStatus.UNKNOWN;
        }
        AvailableServiceForResident availableServiceFilter = new AvailableServiceForResident(cacheData);
        return availableServiceFilter.isExist(mcc) ? AvailableServiceStatus.EXIST : AvailableServiceStatus.NON_EXIST;
    }

    private static AvailableServicesCacheData getAvailableServiceCacheData(boolean refresh) {
        // With refresh, requsetPreQueue is sent with the resident from-type before
        // getWithoutCacheSync() is read; without it, getCacheData() is returned directly.
        if (refresh) {
            AvailableServicesCache.getInstance().requsetPreQueue(GetAvailableServiceFromType.FROM_TYPE_RESIDENT.getValue());
            return AvailableServicesCache.getInstance().getWithoutCacheSync();
        } else {
            return AvailableServicesCache.getInstance().getCacheData();
        }
    }

    public AvailableServiceForResident(AvailableServicesCacheData cacheData) {
        super(cacheData);
    }

    private boolean isExist(String mcc) {
        // Unlike the other filters, CheckValid is not set here while ExcludeUsing is; the same
        // Args serves all four queries below.
        CacheDataFilter.Args filterArgs = new Args()
                .setMcc(mcc)
                .setFlags(2)
                .setFlags(1)
                .setExcludeExperience(true)
                .setCheckCoverage(true)
                .setExcludeOtherDevice(true)
                .setCheckAccount(true)
                .setExcludeUsing(true);
        // Checks run in order: available orders, available coupons, activated orders, activated
        // coupons. For example, no available orders but one available coupon returns true after
        // two queries.
        List orders = getFromAvailableOrders(filterArgs);
        if (!ArrayUtils.isEmpty(orders)) {
            Logger.i(TAG, "AvailableOrder exist, length:" + orders.size());
            return true;
        }
        List couponInfos = getFromAvailableCoupons(filterArgs);
        if (!ArrayUtils.isEmpty(couponInfos)) {
            Logger.i(TAG, "AvailableCoupons exist, length:" + couponInfos.size());
            return true;
        }
        orders = getFromActivatedOrders(filterArgs);
        if (!ArrayUtils.isEmpty(orders)) {
            Logger.i(TAG, "ActivatedOrders exist, length:" + orders.size());
            return true;
        }
        List activatedCouponInfos = getFromActivatedCoupons(filterArgs);
        if (!ArrayUtils.isEmpty(activatedCouponInfos)) {
            Logger.i(TAG, "ActivatedCoupons exist, length:" + activatedCouponInfos.size());
            return true;
        }
        return false;
    }
}
