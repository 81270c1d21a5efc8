/*
 * Supplies available services for the intelligent switch page. The constructor argument picks the
 * data source: true queues a request tagged with the intelligent from-type and then fetches from
 * the server synchronously; false takes the latest cached data with no request.
 * getAvailableService applies the same filter settings as the experience-renewal variant and
 * returns the activated group before the available group.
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
import com.huawei.skytone.support.data.model.GetAvailableServiceFromType;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取抵达服务数据。
 * <br> for 智能开关。
 * <br> [智能开关页]
 * <br> 可用服务包含当前账号当前设备绑定的可用优惠券，订单。
 */
public class AvailableServiceForIntelligent extends CacheDataFilter {
    private static final String TAG = "AvailableServiceForIntelligent";

    /**
     * 构造时按参数决定数据来源。
     *
     * @param fromServer true时，从后台获取数据（耗时）。false时，从本地缓存获取
     */
    public AvailableServiceForIntelligent(boolean fromServer) {
        super(getData(fromServer));
        Logger.i(TAG, "Intelligent get AvailableService, enable: " + fromServer);
    }

    /**
     * enable is the constructor's fromServer value; it is static because it must run before
     * super().
     */
    private static AvailableServicesCacheData getData(boolean enable) {
        if (enable) {
            AvailableServicesCache.getInstance().
                requsetPreQueue(GetAvailableServiceFromType.FROM_TYPE_INTELLIGENT.getValue());
            // The request is queued before the synchronous fetch here, the reverse of the
            // experience-renewal constructor.
            return AvailableServicesCache.getInstance().getWithoutCacheSync();
        }

        return AvailableServicesCache.getInstance().getCacheDataForLatest();
    }

    /**
     * 获取开启/未开启的可用服务数据。
     *
     * @param currentMcc 网络码
     * @return 数据
     */
    public ArrayList<AvailableServiceData> getAvailableService(String currentMcc) {
        ArrayList<AvailableServiceData> rspList = new ArrayList<>();

        // Filters by the given mcc with coverage, account and validity checks, excluding
        // experience and other-device entries.
        CacheDataFilter.Args args = new Args().setMcc(currentMcc).setExcludeExperience(true).setCheckCoverage(true)
            .setFlags(1).setFlags(2).setExcludeOtherDevice(true)
            .setCheckAccount(true).setCheckValid(true);

        List<ActivatedCoupon> activatedCoupons = getFromActivatedCoupons(args);
        List<ActivatedOrder> activatedOrders = getFromActivatedOrders(args);

        // Each group is sorted on its own, with coupons passed first, so activated entries always
        // precede available ones.
        rspList.addAll(sortList(conversionActivatedCoupon(activatedCoupons),
            conversionActivatedOrder(activatedOrders)));

        List<CouponInfo> availableCoupons = getFromAvailableCoupons(args);
        List<AvailableOrder> availableOrders = getFromAvailableOrders(args);

        rspList.addAll(sortList(conversionAvailableCoupon(availableCoupons),
            conversionAvailableOrder(availableOrders)));

        Logger.i(TAG, "data size:" + rspList.size());
        return rspList;
    }

}
