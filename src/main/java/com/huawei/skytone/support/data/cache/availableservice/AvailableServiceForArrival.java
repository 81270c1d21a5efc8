/*
 * Converts available-services cache data into ArrivalServiceData entries. It holds no cache of its
 * own, so each call works only on its argument. Entries are added in a fixed order: activated
 * coupons, then activated orders, then available coupons, then available orders. Activated coupons
 * and orders become type 1, with an end time and the mcc list combined from their coverages.
 * Available coupons become type 2 and available orders type 3, and getMccList takes their mcc list
 * from the arrival switch status.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.model.arrival.ArrivalServiceData;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.ArrivalExecuteStatus;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.OrderTrade;
import com.huawei.skytone.support.data.model.Product;
import com.huawei.skytone.support.utils.CoverageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * AvailableServices cache data to ArrivalServiceCacheData
 * <br> 将可用服务缓存数据转换为抵达服务数据。
 */
public class AvailableServiceForArrival extends CacheDataFilter {
    private static final String TAG = "ArrivalServiceDataTranslator";

    /**
     * 不带缓存数据构造，数据由 {@link AvailableServiceForArrival#translator 翻译器}传入。
     */
    public AvailableServiceForArrival() {
        // Passing null leaves the inherited cache empty; translator() never reads it.
        super(null);
    }

    /**
     * 将可用服务缓存数据转换为抵达服务数据列表。
     *
     * @param arrivalServicesCache 可用服务缓存数据
     * @return ArrivalServiceData list，缓存数据为null时返回null
     */
    public List<ArrivalServiceData> translator(AvailableServicesCacheData arrivalServicesCache) {
        // Null input returns null, not an empty list, so callers must check for both.
        if (arrivalServicesCache == null) {
            return null;
        }

        // ArrivalServiceData List
        List<ArrivalServiceData> list = new ArrayList<>();

        // 已开启的优惠券
        addActivatedCoupons(arrivalServicesCache, list);

        // 已开启的订单
        addActivatedOrders(arrivalServicesCache, list);

        // 可用优惠券
        addAvailableCoupons(arrivalServicesCache, list);

        // 可用订单
        addAvailableOrders(arrivalServicesCache, list);

        Logger.i(TAG, "ArrivalServiceData list size:" + list.size());

        return list;
    }

    /**
     * 可用订单，只取抵达服务开关为开启的
     */
    private void addAvailableOrders(AvailableServicesCacheData arrivalServicesCache, List<ArrivalServiceData> list) {
        // An available order is kept only when it has a trade, belongs to the current account, has
        // its arrival switch flag at exactly 1, and has a product.
        for (AvailableOrder availableOrder : arrivalServicesCache.getAvailableOrders()) {
            OrderTrade orderTrade = availableOrder.getOrderTrade();
            if (orderTrade == null) {
                continue;
            }

            // 订单的账号一致
            if (!isBelongToCurrentAccount(availableOrder)) {
                continue;
            }

            // 抵达服务开关
            ArrivalExecuteStatus arrivalExecuteStatus = availableOrder.getArrivalExecuteStatus();
            // A missing status counts as switched off.
            if (arrivalExecuteStatus == null
                || arrivalExecuteStatus.getSwitchFlag() != 1) {
                continue;
            }

            Product product = availableOrder.getProduct();
            if (product == null) {
                continue;
            }

            // 获取订单对应的Mcc,全部表示所有运营商网络
            List<Coverage> coverages = product.getCoverages();

            // availableOrder
            ArrivalServiceData data
                = new ArrivalServiceData().setType(3)
                .setId(orderTrade.getOrderId()).setCoverageList(getMccList(arrivalExecuteStatus, coverages));
            // Validity depends on orderType: 2 copies the trade's valid type, begin and end; 1 or
            // 3 set valid type 1 with the order end time as the end and no begin; any other value
            // is logged, yet the entry is still added without these fields.
            int orderType = orderTrade.getOrderType();
            if (orderType == 2) {
                data.setValidType(orderTrade.getValidType())
                    .setValidBegin(orderTrade.getValidBegin())
                    .setValidEnd(orderTrade.getValidEnd());
            } else if (orderType == 3 || orderType == 1) {
                data.setValidType(1)
                    .setValidEnd(orderTrade.getOrderEndTime());
            } else {
                Logger.w(TAG, "convertArrivalServiceData, AvailableOrder bad orderType:" + orderType);
            }
            list.add(data);
        }
    }

    /**
     * 可用优惠券
     */
    private void addAvailableCoupons(AvailableServicesCacheData arrivalServicesCache,
        List<ArrivalServiceData> list) {
        /**
         * 只取体验券，或抵达服务开关为开启的优惠券
         */
        for (CouponInfo available : arrivalServicesCache.getAvailableCoupons()) {
            // An available coupon is kept if it is an experience coupon, whatever its switch, or
            // if its switch flag is 1. For example, an experience coupon with a null status is
            // added, while a normal coupon with flag 0 is dropped.
            if (available == null) {
                continue;
            }
            ArrivalExecuteStatus arrivalExecuteStatus = available.getArrivalExecute();
            boolean isDataValid = available.isExperienceCoupon() || (arrivalExecuteStatus != null
                && arrivalExecuteStatus.getSwitchFlag() == 1);
            if (isDataValid) {
                list.add(new ArrivalServiceData()
                    .setType(2)
                    .setExperienceCoupon(available.isExperienceCoupon())
                    .setId(available.getCouponId())
                    .setValidBegin(available.getValidBegin())
                    .setValidEnd(available.getValidEnd())
                    .setValidType(available.getValidType())
                    .setCoverageList(getMccList(arrivalExecuteStatus, available.getCoverages())));
            }
        }
    }

    private void addActivatedOrders(AvailableServicesCacheData arrivalServicesCache,
        List<ArrivalServiceData> list) {

        /**
         * 已开启的订单，可用时间是一个固定的截止时间
         */
        for (ActivatedOrder activated : arrivalServicesCache.getActivatedOrders()) {
            // An activated order is skipped when it is null, has no trade, is not set to this
            // device, has no product, or is a trial order.
            if (activated == null) {
                continue;
            }
            OrderTrade orderTrade = activated.getOrderTrade();
            if (orderTrade == null) {
                continue;
            }

            // 订单是设置到当前设备上的
            if (!activated.isOrderSetToCurrentDevice()) {
                continue;
            }

            Product product = activated.getProduct();
            if (product == null) {
                continue;
            }

            // 旅行初体验
            if (activated.isTrialOrder()) {
                continue;
            }
            // Only the activated end time is set; no begin or valid type is filled.
            list.add(new ArrivalServiceData()
                .setType(1)
                .setId(orderTrade.getOrderId())
                .setValidEnd(activated.getEndTime())
                .setCoverageList(CoverageUtils.combineMccList(product.getCoverages())));
        }
    }

    private void addActivatedCoupons(AvailableServicesCacheData arrivalServicesCache,
        List<ArrivalServiceData> list) {

        /**
         * 已开启的优惠券
         */
        for (ActivatedCoupon activated : arrivalServicesCache.getActivatedCoupons()) {
            // Activated coupons need only a non-null CouponInfo; no device or account check is
            // done here.
            if (activated == null) {
                continue;
            }
            CouponInfo couponInfo = activated.getCouponInfo();
            if (couponInfo == null) {
                continue;
            }
            // The id comes from the activated record's order id, not from the coupon id, and the
            // type is 1, the same as activated orders.
            list.add(new ArrivalServiceData()
                .setType(1)
                .setId(activated.getOrderId())
                .setValidEnd(activated.getEndTime())
                .setCoverageList(CoverageUtils.combineMccList(couponInfo.getCoverages())));
        }
    }

    private List<String> getMccList(ArrivalExecuteStatus arrivalExecuteStatus,
        List<Coverage> coverages) {
        List<String> mccList;
        // When isCoverageAll holds, the mcc list is rebuilt from the product or coupon coverages;
        // otherwise the switch status's own mcc list is used as is.
        if (CacheDataFilter.CommonHelper.isCoverageAll(arrivalExecuteStatus)) {
            mccList = CoverageUtils.combineMccList(coverages);
        } else {
            mccList = arrivalExecuteStatus.getMccList();
        }
        return mccList;
    }

}
