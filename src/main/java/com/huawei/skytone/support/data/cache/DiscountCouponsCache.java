/*
 * Process-wide cache of the full coupon data, reached through one shared instance and built on
 * ServiceCache with a fixed name and persistence enabled. It tells the base class how to create an
 * empty DiscountCouponsCacheData, where to fetch fresh data, and how to turn a stored object back
 * into that type.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.skytone.framework.utils.ClassCastUtils;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.cache.core.ServiceCache;

/**
 * 全量优惠券缓存数据类
 */
public class DiscountCouponsCache extends ServiceCache<DiscountCouponsCacheData> {
    private static final String TAG = "DiscountCouponsCache";

    private static final String NAME = "discount_coupons";
    //单例
    private static final DiscountCouponsCache INSTANCE = new DiscountCouponsCache();

    public DiscountCouponsCache() {
        //用磁盘持久化
        super(NAME, (long) -1, true);
    }

    public static DiscountCouponsCache getInstance() {
        return INSTANCE;
    }

    @Override
    protected DiscountCouponsCacheData newCacheData() {
        return new DiscountCouponsCacheData();
    }

    @Override
    protected DiscountCouponsCacheData getData() {
        return SupportInterface.getInstance().getDiscountCouponsCacheData();
    }

    @Override
    protected DiscountCouponsCacheData fromObject(Object object) {
        // Null or any other object type yields null rather than a cast exception.
        if (object != null && object instanceof DiscountCouponsCacheData) {
            return ClassCastUtils.cast(object, DiscountCouponsCacheData.class);
        }
        return null;
    }
}
