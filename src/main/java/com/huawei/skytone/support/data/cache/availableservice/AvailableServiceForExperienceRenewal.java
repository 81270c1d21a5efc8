/*
 * Supplies available services for experience renewal, always starting from a fresh server fetch.
 * The constructor fetches synchronously, then queues a request tagged with the experience-renewal
 * from-type. getAvailableService filters by mcc with coverage, account and validity checks,
 * excluding experience and other-device entries. It returns activated services first, then
 * available ones.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.GetAvailableServiceFromType;

import java.util.ArrayList;
import java.util.List;

/**
 * 体验续费使用的可用服务数据。
 * <br> 可用优惠券/可用产品每次都从后台获取数据。
 */
public class AvailableServiceForExperienceRenewal extends CacheDataFilter {
    private static final String TAG = "AvailableServiceForExperienceRenewal";

    /**
     * 每次都主动从后台获取数据
     */
    public AvailableServiceForExperienceRenewal() {
        // Construction blocks until the synchronous fetch returns; the queued request is issued
        // after that data has already been captured.
        super(AvailableServicesCache.getInstance().getWithoutCacheSync());
        AvailableServicesCache.getInstance().
            requsetPreQueue(GetAvailableServiceFromType.FROM_TYPE_EXPERIENCE_RENEWAL.getValue());
    }

    /**
     * Returns activated coupons and orders sorted together, followed by available coupons and
     * orders sorted together, or an empty list when nothing passes the filter.
     */
    public ArrayList<AvailableServiceData> getAvailableService(String currentMcc) {
        ArrayList<AvailableServiceData> rspList = new ArrayList<>();

        CacheDataFilter.Args args = new Args().setMcc(currentMcc).setExcludeExperience(true)
            .setCheckCoverage(true).setFlags(1).setFlags(2)
            .setExcludeOtherDevice(true).setCheckAccount(true).setCheckValid(true);

        List<ActivatedCoupon> activatedCoupons = getFromActivatedCoupons(args);
        List<ActivatedOrder> activatedOrders = getFromActivatedOrders(args);

        // Coupons go to sortList first, orders second, for both groups.
        rspList.addAll(sortList(
            conversionActivatedCoupon(activatedCoupons),
            conversionActivatedOrder(activatedOrders)));

        List<CouponInfo> availableCoupons = getFromAvailableCoupons(args);
        List<AvailableOrder> availableOrders = getFromAvailableOrders(args);

        rspList.addAll(sortList(
            conversionAvailableCoupon(availableCoupons),
            conversionAvailableOrder(availableOrders)));

        Logger.i(TAG, "data size:" + rspList.size());
        return rspList;
    }

}
