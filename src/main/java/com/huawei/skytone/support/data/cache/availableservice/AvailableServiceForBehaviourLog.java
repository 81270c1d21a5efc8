/*
 * Counts available services for behaviour logging. The counts are built from cache data read
 * without any validity check, and no refresh is requested. getAvailableService totals entries
 * across all four sources under a wide flag set with validity checking. getAutoExcService totals
 * only available coupons and orders for one mcc, with a coverage check and flag 8. Each count is
 * the size of lists that are built only to be measured.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取可用服务。
 * <br> 用做搜集数据，埋点数据使用。此处逻辑可能不再规范之内，使用需谨慎。
 */
public class AvailableServiceForBehaviourLog extends CacheDataFilter {

    private static final String TAG = "AvailableServiceForIntelligent";

    /**
     * 直接使用缓存数据，不检查缓存有效性。
     */
    public AvailableServiceForBehaviourLog() {
        // The data is read once here, so later calls on this instance count the same snapshot.
        super(getData());
        Logger.i(TAG, "behaviour log get AvailableService.");
    }

    private static AvailableServicesCacheData getData() {
        return AvailableServicesCache.getInstance().getCacheDataWithoutCheck();
    }

    /**
     * 可用产品个数。
     *
     * @return 个数
     */
    public int getAvailableService() {
        ArrayList<AvailableServiceData> rspList = new ArrayList<>();

        // No mcc, coverage or account setting is applied, unlike getAutoExcService, so this count
        // is not limited to one network.
        CacheDataFilter.Args args = new Args().setExcludeExperience(true).setFlags(1)
            .setFlags(2).setFlags(8)
            .setFlags(16).setFlags(32)
            .setFlags(64).setExcludeOtherDevice(true).setCheckValid(true);

        List<ActivatedCoupon> activatedCoupons = getFromActivatedCoupons(args);
        rspList.addAll(conversionActivatedCoupon(activatedCoupons));

        List<ActivatedOrder> activatedOrders = getFromActivatedOrders(args);
        rspList.addAll(conversionActivatedOrder(activatedOrders));

        List<CouponInfo> availableCoupons = getFromAvailableCoupons(args);
        rspList.addAll(conversionAvailableCoupon(availableCoupons));

        List<AvailableOrder> availableOrders = getFromAvailableOrders(args);
        rspList.addAll(conversionAvailableOrder(availableOrders));

        // The total is the sum of the four converted list sizes, added in the order activated
        // coupons, activated orders, available coupons, available orders.
        int allCountSize = rspList.size();

        Logger.i(TAG, "data size:" + allCountSize);

        return allCountSize;
    }

    /**
     * 指定网络码下可自动执行的可用服务个数。
     *
     * @param currentMcc 网络码
     * @return 个数
     */
    public int getAutoExcService(String currentMcc) {
        ArrayList<AvailableServiceData> rspList = new ArrayList<>();

        // Only available coupons and orders are queried; activated entries never count toward this
        // number.
        CacheDataFilter.Args args = new Args().setMcc(currentMcc).setExcludeExperience(true).setCheckCoverage(true)
            .setFlags(8).setExcludeOtherDevice(true).setCheckValid(true);

        List<CouponInfo> availableCoupons = getFromAvailableCoupons(args);
        rspList.addAll(conversionAvailableCoupon(availableCoupons));

        List<AvailableOrder> availableOrders = getFromAvailableOrders(args);
        rspList.addAll(conversionAvailableOrder(availableOrders));

        int autoCountSize = rspList.size();

        Logger.i(TAG, "auto data size:" + autoCountSize);

        return autoCountSize;
    }

}
