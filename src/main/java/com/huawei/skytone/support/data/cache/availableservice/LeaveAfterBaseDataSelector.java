/*
 * Selects entries from a list of AvailableServiceData according to an nid code.
 * getLeaveAfterAvailableService maps each recognised nid either to a full copy or to one of four
 * private filters. Each filter walks the input once, skips null entries, and appends the entries
 * that qualify to a fresh result list in input order. Entries are judged by getType() and, in the
 * coupon-based filters, by the coupon type of their CouponInfo. The input list is only read, never
 * modified.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.CouponInfo;

import java.util.ArrayList;
import java.util.List;

public class LeaveAfterBaseDataSelector {
    private static final String TAG = "LeaveAfterBaseDataSelector";
    /**
     * Returns the input reference itself when it is null or empty, so callers can get null back;
     * otherwise it returns a new list. The three nids in each group (201/401/501 and so on) are
     * handled the same way. An nid outside these groups yields an empty list, not the input.
     * Example: nid 404 with entries of types 1, 2 and 3, none with a coupon, goes to
     * filterCouponAndOrder with coupon type 2 and returns the type 1 and type 3 entries.
     */
    public static List<AvailableServiceData> getLeaveAfterAvailableService(
        int nid, List<AvailableServiceData> list) {
        if (ArrayUtils.isEmpty(list)) {
            Logger.e(TAG, "getLeaveAfterAvailableService list null");
            return list;
        }

        List<AvailableServiceData> result = new ArrayList<>();
        Logger.i(TAG, "getLeaveAfterAvailableService nid : " + nid);
        switch (nid) {
            case 201:
            case 401:
            case 501:
                // Copies every entry, null entries included, because no filter runs on this
                // branch.
                result.addAll(list);
                break;
            case 202:
            case 402:
            case 502:
                filterPhoneAndMarketing(list, result);
                break;
            case 203:
            case 403:
            case 503:
                filterCouponAndOrder(list, result, 1);
                break;
            case 204:
            case 404:
            case 504:
                filterCouponAndOrder(list, result, 2);
                break;
            case 205:
            case 405:
            case 505:
                filterCoupon(list, result, 1);
                break;
            case 206:
            case 406:
            case 506:
                filterCoupon(list, result, 2);
                break;
            case 207:
            case 407:
            case 507:
                filterOrder(list, result);
                break;
            default:
                Logger.i(TAG, "getLeaveAfterAvailableService default.");
                break;
            }

            Logger.i(TAG, "data size:" + result.size());
            return result;
    }

    /**
     * Appends only entries whose type is 2 or 4; coupon info is not consulted.
     */
    private static void filterPhoneAndMarketing(List<AvailableServiceData> list, List<AvailableServiceData> result) {
        Logger.i(TAG, "filterPhoneAndMarketing start.");
        for (AvailableServiceData availableServiceData : list) {
            if (availableServiceData == null) {
                Logger.e(TAG, "filterPhoneAndMarketing availableServiceData null.");
                continue;
            }
            switch (availableServiceData.getType()) {
                case 2:
                case 4:
                    result.add(availableServiceData);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps entries of type 1 or 3 unconditionally. Any other entry is kept only when it has a
     * CouponInfo whose coupon type equals couponType. Example: with couponType 1, entries of type
     * 3, type 2 with coupon type 1, and type 4 with coupon type 2 keep the first two.
     */
    private static void filterCouponAndOrder(List<AvailableServiceData> list,
                                             List<AvailableServiceData> result, int couponType) {
        Logger.i(TAG, "filterCouponAndOrder start. couponType = " + couponType);
        for (AvailableServiceData availableServiceData : list) {
            if (availableServiceData == null) {
                Logger.e(TAG, "filterCouponAndOrder availableServiceData null.");
                continue;
            }
            switch (availableServiceData.getType()) {
                case 1:
                case 3:
                    result.add(availableServiceData);
                    break;
                default:
                    CouponInfo couponInfo = availableServiceData.getCouponInfo();
                    if (couponInfo == null) {
                        Logger.e(TAG, "filterCouponAndOrder couponInfo null.");
                        // This continues the enclosing for loop, not the switch, so the entry is
                        // dropped.
                        continue;
                    }
                    if (couponInfo.getCouponType() == couponType) {
                        result.add(availableServiceData);
                    }
                    break;
            }
        }
    }

    /**
     * Unlike filterCouponAndOrder, this ignores getType() entirely: an entry passes only through a
     * non-null CouponInfo with the matching coupon type.
     */
    private static void filterCoupon(List<AvailableServiceData> list, List<AvailableServiceData> result,
            int couponType) {
        Logger.i(TAG, "filterCoupon start. couponType = " + couponType);
        for (AvailableServiceData availableServiceData : list) {
            if (availableServiceData == null) {
                Logger.e(TAG, "filterCoupon availableServiceData null.");
                continue;
            }
            CouponInfo couponInfo = availableServiceData.getCouponInfo();
            if (couponInfo == null) {
                Logger.e(TAG, "filterCoupon couponInfo null.");
                continue;
            }
            if (couponInfo.getCouponType() == couponType) {
                result.add(availableServiceData);
            }
        }
    }

    /**
     * Applies the same type test as the first branch of filterCouponAndOrder (types 1 and 3),
     * without the coupon fallback.
     */
    private static void filterOrder(List<AvailableServiceData> list,
                             List<AvailableServiceData> result) {
        Logger.i(TAG, "filterOrder start. ");
        for (AvailableServiceData availableServiceData : list) {
            if (availableServiceData == null) {
                Logger.e(TAG, "filterOrder availableServiceData null.");
                continue;
            }
            switch (availableServiceData.getType()) {
                case 1:
                case 3:
                    result.add(availableServiceData);
                    break;
                default:
                    break;
            }
        }
    }
}
