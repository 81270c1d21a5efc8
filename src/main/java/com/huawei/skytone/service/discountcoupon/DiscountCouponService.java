/*
 * Service contract for the coupon cache: getData applies a validity check, getDataWithoutCheck
 * skips it, and update refreshes the cached data.
 */
package com.huawei.skytone.service.discountcoupon;

import com.huawei.hive.service.IBaseHiveService;

public interface DiscountCouponService extends IBaseHiveService {

    /**
     * @return 优惠券缓存数据
     */
    DiscountCouponsCacheData getData();


    /**
     * @return 优惠券缓存数据，不做有效性判断
     */
    DiscountCouponsCacheData getDataWithoutCheck();

    /**
     * 更新优惠券缓存数据
     */
    void update();
}
