/*
 * Caches discount coupon data under the name "discount_coupons" by extending ServiceCache, which
 * is given that name, -1L and true. The base class calls back into newCacheData for an empty
 * instance, getData to fetch fresh data through the Hive route to DiscountCouponService, and
 * fromObject to turn a stored object back into cache data. getInstance returns the shared bean
 * from BeanFactory, and the nested cleaner clears that same instance.
 */
package com.huawei.android.vsim.cache.discountcoupon;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.service.discountcoupon.DiscountCouponService;
import com.huawei.skytone.service.discountcoupon.DiscountCouponsCacheData;
import com.huawei.skytone.support.data.cache.core.ServiceCache;

/**
 * 优惠券缓存
 */
@Bean(age = 60)
public class DiscountCouponsCache extends ServiceCache<DiscountCouponsCacheData> {
    private static final String TAG = "DiscountCouponsCache";

    private static final String NAME = "discount_coupons";

    public DiscountCouponsCache() {
        super(NAME, -1L, true);
    }

    /**
     * getInstance
     *
     * @return 缓存实例
     */
    public static DiscountCouponsCache getInstance() {
        return BeanFactory.getBean(DiscountCouponsCache.class);
    }

    @Override
    protected DiscountCouponsCacheData newCacheData() {
        return new DiscountCouponsCacheData();
    }

    @Override
    protected DiscountCouponsCacheData getData() {
        // The routed service can return null, for example on the master network or after a failed
        // server response, so callers of this method must accept null.
        return Hive.INST.route(DiscountCouponService.class).getData();
    }

    /**
     * fromObject
     *
     * @param obj 反序列化对象
     * @return 类型不符时返回null
     */
    @Override
    protected DiscountCouponsCacheData fromObject(Object obj) {
        // The instanceof test also rejects null, so a missing or foreign stored object yields null
        // instead of a cast exception.
        if (obj instanceof DiscountCouponsCacheData) {
            return ClassCastUtils.cast(obj, DiscountCouponsCacheData.class);
        }
        return null;
    }

    /**
     * Clears the cached discount coupons (DiscountCouponsCacheCleanerHubInfo).
     */
    public static class DiscountCouponsCacheCleaner implements DataCleaner {
        @Override
        public boolean clean() {
            // Clears the bean instance and reports success whatever the cache held.
            getInstance().clear();
            return true;
        }

        @NonNull
        @Override
        public String getName() {
            return "DiscountCouponsCacheCleaner";
        }
    }
}
