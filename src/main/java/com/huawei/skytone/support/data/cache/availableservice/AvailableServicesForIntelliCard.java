/*
 * Builds the set of MCCs covered by the services the current user can still use, for the
 * intelligent card feature. The constructor passes the latest cache snapshot to CacheDataFilter.
 * It also calls requsetPreQueue with the INTELLICARD from-type value. getMccList prefers V2 data,
 * where four filters add the coverage MCCs of each surviving entry to one shared HashSet. Without
 * V2 data, the V1 cache's own MCC list is used; with neither, the result is an empty list.
 * Validity is judged with CacheDataFilter.CommonHelper.isValidTime on end times only.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheDataV1;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheDataV2;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.GetAvailableServiceFromType;
import com.huawei.skytone.support.data.model.OrderTrade;
import com.huawei.skytone.support.data.model.Product;
import com.huawei.skytone.support.utils.CoverageUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 智能融合卡业务特殊处理类
 */
public class AvailableServicesForIntelliCard extends CacheDataFilter {
    private static final String TAG = "AvailableServicesForIntelliCard";

    public AvailableServicesForIntelliCard() {
        super(AvailableServicesCache.getInstance().getCacheDataForLatest());
        AvailableServicesCache.getInstance().requsetPreQueue(GetAvailableServiceFromType.FROM_TYPE_INTELLICARD.getValue());
    }

    /**
     * 获取mcc列表
     * @return mcc链表
     */
    public List<String> getMccList() {
        AvailableServicesCacheDataV2 dataV2 = getCacheData().getDataV2();
        if (dataV2 != null) {
            // The shared set removes MCCs repeated across the four filters, so call order does not
            // change which MCCs are returned. The list order follows HashSet iteration, not cache
            // order.
            HashSet<String> mccSet = new HashSet<>();
            couponFilter(dataV2, mccSet);
            availableOrderFilter(dataV2, mccSet);
            activatedCouponFilter(dataV2, mccSet);
            activatedOrderFilter(dataV2, mccSet);
            Logger.i(TAG, "getMccList from cache new, size:" + mccSet.size());
            return new ArrayList(mccSet);
        }

        // V1 data is consulted only when no V2 data exists.
        AvailableServicesCacheDataV1 dataV1 = getCacheData().getDataV1();
        if (dataV1 != null) {
            List<String> mccList = dataV1.getMccList();
            Logger.i(TAG, "getMccList from old cache, size:" + mccList.size());
            return mccList;
        }

        Logger.i(TAG, "getMccList from no cache");
        return new ArrayList<>(0);

    }

    /**
     * Keeps an activated order only if its end time is still valid, it is set to the current
     * device, and it has a Product. The MCCs of that Product's coverages are then added.
     */
    private void activatedOrderFilter(AvailableServicesCacheDataV2 dataV2, HashSet<String> mccSet) {
        List<ActivatedOrder> activatedOrderList = dataV2.getActivatedOrders();
            for (ActivatedOrder activatedOrder : activatedOrderList) {
                if (activatedOrder == null) {
                    continue;
                }

                if (!CacheDataFilter.CommonHelper.isValidTime(activatedOrder.getEndTime())) {
                    continue;
                }

                // !!!isCurrent与检查!有效时间不相同!!!
                if (!activatedOrder.isOrderSetToCurrentDevice()) {
                    continue;
                }

                Product product = activatedOrder.getProduct();
                if (product == null) {
                    continue;
                }

                mccSet.addAll(CoverageUtils.combineMccList(product.getCoverages()));
            }
    }

    /**
     * Keeps an activated coupon only while its end time is valid and its linked CouponInfo exists
     * and is not an experience coupon.
     */
    private void activatedCouponFilter(AvailableServicesCacheDataV2 dataV2, HashSet<String> mccSet) {
        List<ActivatedCoupon> activatedCouponList = dataV2.getActivatedCoupons();
            for (ActivatedCoupon activatedCoupon : activatedCouponList) {
                if (activatedCoupon == null) {
                    continue;
                }

                if (!CacheDataFilter.CommonHelper.isValidTime(activatedCoupon.getEndTime())) {
                    continue;
                }

                CouponInfo couponInfo = activatedCoupon.getCouponInfo();
                if (couponInfo == null) {
                    continue;
                }

                if (couponInfo.isExperienceCoupon()) {
                    continue;
                }

                mccSet.addAll(CoverageUtils.combineMccList(couponInfo.getCoverages()));
            }
    }

    /**
     * An available order contributes MCCs only if isValidForAvailableOrder accepts it,
     * isBelongToCurrentAccount accepts it, and it has a Product.
     */
    private void availableOrderFilter(AvailableServicesCacheDataV2 dataV2, HashSet<String> mccSet) {
        List<AvailableOrder> availableOrderList = dataV2.getAvailableOrders();
            for (AvailableOrder availableOrder : availableOrderList) {
                if (availableOrder == null) {
                    continue;
                }

                if (!isValidForAvailableOrder(availableOrder)) {
                    continue;
                }

                if (!isBelongToCurrentAccount(availableOrder)) {
                    continue;
                }

                Product product = availableOrder.getProduct();
                if (product == null) {
                    continue;
                }

                mccSet.addAll(CoverageUtils.combineMccList(product.getCoverages()));
            }
    }

    /**
     * Only validEnd is checked. A coupon whose validity has not yet begun still contributes its
     * coverage MCCs.
     */
    private void couponFilter(AvailableServicesCacheDataV2 dataV2, HashSet<String> mccSet) {
        List<CouponInfo> availableCouponList = dataV2.getAvailableCoupons();
            for (CouponInfo couponInfo : availableCouponList) {
                if (couponInfo == null) {
                    continue;
                }

                if (!CacheDataFilter.CommonHelper.isValidTime(couponInfo.getValidEnd())) {
                    continue;
                }

                if (couponInfo.isExperienceCoupon()) {
                    continue;
                }

                mccSet.addAll(CoverageUtils.combineMccList(couponInfo.getCoverages()));
            }
    }

    /**
     * Unlike the translator's checkOrderType, gift type 3 is accepted here and timed by
     * orderEndTime. Example: type 2 is judged by validEnd, types 1 and 3 by orderEndTime, and any
     * other type returns false with a warning.
     */
    private boolean isValidForAvailableOrder(AvailableOrder availableOrder) {
        OrderTrade orderTrade = availableOrder.getOrderTrade();
        if (orderTrade == null) {
            return false;
        }

        int orderType = orderTrade.getOrderType();
        // 订单类型2按有效期结束时间校验，类型1和3按订单结束时间校验
        if (orderType == 2) {
            if (!CacheDataFilter.CommonHelper.isValidTime(orderTrade.getValidEnd())) {
                return false;
            }
        } else if (orderType == 1 || orderType == 3) {
            if (!CacheDataFilter.CommonHelper.isValidTime(orderTrade.getOrderEndTime())) {
                return false;
            }
        }  else {
            Logger.w(TAG, "isArrivalOrder, AvailableOrder bad OrderType:"
                    + orderType + " Name:" + orderTrade.getName());
            return false;
        }

        return true;
    }


}
