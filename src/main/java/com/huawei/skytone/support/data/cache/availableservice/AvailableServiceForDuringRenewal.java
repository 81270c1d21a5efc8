/*
 * Filters caller-supplied cache data for the arrival popup on the purchase-detail page. Nothing is
 * fetched or queued, so results reflect whatever data was handed in. getAvailableService places
 * the sorted activated coupons and orders first, then the sorted available coupons and orders.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取抵达服务数据。
 * <br> for 订购详情的抵达服务弹窗。
 * <br> [订购详情页面(抵达)]
 * <br> 可用服务包含当前账号当前设备绑定的可用优惠券，订单。
 */
public class AvailableServiceForDuringRenewal extends CacheDataFilter {
    private static final String TAG = "AvailableServiceForDuringRenewal";

    /**
     * 构造时传入对应的缓存数据。
     *
     * @param cacheData 缓存数据
     */
    public AvailableServiceForDuringRenewal(AvailableServicesCacheData cacheData) {
        // No refresh request is queued; the caller owns where this data came from.
        super(cacheData);
    }

    /**
     * 获取开启/未开启的数据，排除正在使用中的服务。
     *
     * @param currentMcc 网络码
     * @return 数据
     */
    public ArrayList<AvailableServiceData> getAvailableService(String currentMcc) {
        ArrayList<AvailableServiceData> rspList = new ArrayList<>();

        // Among these filters, only this one also excludes services in use; it sets no validity
        // check.
        CacheDataFilter.Args args = new Args().setMcc(currentMcc).setCheckCoverage(true)
            .setExcludeExperience(true).setExcludeUsing(true).setExcludeOtherDevice(true)
            .setCheckAccount(true)
            .setFlags(2).setFlags(1);

        List<ActivatedCoupon> activatedCoupons = getFromActivatedCoupons(args);
        List<ActivatedOrder> activatedOrders = getFromActivatedOrders(args);

        // Coupons are passed to sortList first and orders second, the reverse of
        // AvailableServiceForAfterRenewal.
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
