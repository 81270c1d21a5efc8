/*
 * Keeps the server's available-service entries that a Rules bitmask asks for. Type 1 entries are
 * orders and pass when FLAG_ORDER is set. Type 2 entries are coupons, sorted further by the
 * coupon's couponType. Any other type is dropped. Rules only ever adds bits, so a filter is built
 * by chaining setFlags calls.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.CouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Available Service数据过滤器。
 *
 */
public class AvailableServiceDataFilter {
    /**
     * 日志 Tag
     */
    private static final String TAG = "AvailableServiceDataFilter";

    /**
     * 过滤可用服务数据。
     *
     * @param rules       规则
     * @param availableServiceByServer GetAvailableService 返回的 可用服务数据
     * @return 过滤后的可用服务数据
     */
    public static List<AvailableServiceData> getFitlerAvailableService(Rules rules,
        List<AvailableServiceData> availableServiceByServer) {
        // rules and the list must be non-null; null elements are skipped, and the result is a new
        // list that keeps input order.
        Logger.i(TAG, "getFitlerAvailableService start.");
        List<AvailableServiceData> rspList = new ArrayList<>();
        // The three flags are read once before the loop, so each entry is tested against the same
        // snapshot.
        boolean isGetOrder = rules.isGetOrder();
        boolean isGetPhoneGiftCoupon = rules.isGetPhoneGiftCoupon();
        boolean isGetMarketingGiftCoupon = rules.isGetMarketingGiftCoupon();
        Logger.d(TAG, "isGetOrder\uff1a " + isGetOrder + " isGetPhoneGiftCoupon: " + isGetPhoneGiftCoupon + " "
            + "isGetMarketingGiftCoupon: " + isGetMarketingGiftCoupon);
        for (AvailableServiceData data : availableServiceByServer) {
            if (data == null) {
                Logger.e(TAG, "getFitlerAvailableService data null.");
                continue;
            }

            int type = data.getType();
            Logger.d(TAG, "type: " + type);
            switch (type) {
                // type=1，表示为订单
                case 1:
                    if (isGetOrder) {
                        rspList.add(data);
                    }
                    break;
                // type=2，表示为优惠券
                case 2:
                    CouponInfo couponInfo = data.getCouponInfo();
                    // A coupon entry without CouponInfo cannot be classified and is dropped.
                    if (couponInfo == null) {
                        Logger.e(TAG, "getFitlerAvailableService couponInfo null.");
                        break;
                    }

                    int couponType = couponInfo.getCouponType();
                    Logger.d(TAG, "couponType: " + couponType);
                    // couponType=1，表示优惠券为手机端赠送的优惠券
                    if (couponType == 1) {
                        if (isGetPhoneGiftCoupon) {
                            rspList.add(data);
                        }
                        // couponType=2，表示优惠券为营销海报发放的优惠券
                    } else if (couponType == 2) {
                        if (isGetMarketingGiftCoupon) {
                            rspList.add(data);
                        }
                    } else {
                        Logger.i(TAG, "coupon: " + couponInfo.getBrand());
                    }
                    break;
                // Types other than 1 and 2 are dropped without logging.
                default:
                    break;
            }
        }
        Logger.i(TAG, "rspList size:" + rspList.size());
        return rspList;
    }

    /**
     * 规则。
     * <br>use flags
     */
    public static class Rules {
        /**
         * 标志位，标识是否包含可用订单
         */
        public static final int FLAG_ORDER = 1;

        /**
         * 标志位，标识是否包含话费赠送券
         */
        public static final int FLAG_PHONE_GIFT_COUPON = 1 << 1;

        /**
         * 标志位，标识是否市场赠送券
         */
        public static final int FLAG_MARKETING_GIFT_COUPON = 1 << 2;

        /**
         * Bitmask of the FLAG_ constants; it starts at 0, so a fresh Rules keeps nothing.
         */
        private int flags;

        /**
         * set flags
         * <br> 使用 {@link Rules#FLAG_ORDER},
         * <br> 使用 {@link Rules#FLAG_PHONE_GIFT_COUPON},
         * <br> 使用 {@link Rules#FLAG_MARKETING_GIFT_COUPON},
         *
         * @param flags flags
         * @return this
         */
        public Rules setFlags(int flags) {
            // OR-ing means calls accumulate and never clear bits, e.g. setFlags(FLAG_ORDER) then
            // setFlags(FLAG_MARKETING_GIFT_COUPON) gives 1 | 4 = 5, keeping orders and couponType
            // 2 coupons while dropping couponType 1 coupons.
            this.flags |= flags;
            return this;
        }

        private boolean isGetOrder() {
            return (flags & FLAG_ORDER) != 0;
        }

        private boolean isGetPhoneGiftCoupon() {
            return (flags & FLAG_PHONE_GIFT_COUPON) != 0;
        }

        private boolean isGetMarketingGiftCoupon() {
            return (flags & FLAG_MARKETING_GIFT_COUPON) != 0;
        }
    }

}
