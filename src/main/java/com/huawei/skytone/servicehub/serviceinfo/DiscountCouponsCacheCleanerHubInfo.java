/*
 * Registers DiscountCouponsCache's nested DiscountCouponsCacheCleaner under the DataCleaner group,
 * created by DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.cache.discountcoupon.DiscountCouponsCache;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 优惠券缓存清除的hubInfo
 *
 */
public class DiscountCouponsCacheCleanerHubInfo extends ServiceHubInfo {
    public DiscountCouponsCacheCleanerHubInfo() {
        this.group = DataCleaner.class;
        this.impl = DiscountCouponsCache.DiscountCouponsCacheCleaner.class;
        this.creator = DefaultHubCreator.class;
        // Not flagged singleton, the same as the other DataCleaner entries.
        this.isSingleton = false;
    }
}
