/*
 * Holds the list of coupon type entries for DiscountCouponsCache and persists it as JSON through
 * JSONUtils, with the list written under couponTypeInfos. store and restore are the two ends of
 * that round trip: store writes nothing for an empty list, and restore parses into a temporary
 * instance and copies its entries across.
 */
package com.huawei.skytone.support.data.cache;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.JSONUtils;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.cache.core.ServiceStorable;
import com.huawei.skytone.support.data.model.CouponTypeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * DiscountCouponsCache缓存类
 */
@Keep
public class DiscountCouponsCacheData extends ServiceStorable implements Serializable, Storable {
    private static final String TAG = "DiscountCouponsCacheData";

    private static final long serialVersionUID = -1733336410158448910L;
    @JSONField(name = "couponTypeInfos")
    private List<CouponTypeInfo> couponTypeInfos = new ArrayList<>();

    /**
     * Package-private no-arg constructor used by DiscountCouponsCache.newCacheData in the same
     * package; it starts with an empty list.
     */
    DiscountCouponsCacheData() {
    }

    /**
     * Copies the entries into its own list instead of keeping the caller's, so later changes to
     * the argument do not show here; a null or empty argument leaves the list empty.
     */
    public DiscountCouponsCacheData(List<CouponTypeInfo> couponTypeInfos) {
        this.couponTypeInfos.clear();
        if (ArrayUtils.isEmpty(couponTypeInfos)) {
            Logger.d(TAG, "info is null");
        } else {
            this.couponTypeInfos.addAll(couponTypeInfos);
        }
    }

    public List<CouponTypeInfo> getCouponTypeInfos() {
        return couponTypeInfos;
    }

    public void setCouponTypeInfos(List<CouponTypeInfo> couponTypeInfos) {
        this.couponTypeInfos = couponTypeInfos;
    }

    @Override
    public String toString() {
        return "couponTypeInfos = " + getCouponTypeInfos();
    }

    @Override
    public String store() {
        // A null or empty list returns null, so no JSON is produced for it.
        if (ArrayUtils.isEmpty(couponTypeInfos)) {
            Logger.d(TAG, "discountCouponsInfos is null");
            return null;
        }
        return JSONUtils.toJSONString(this);
    }

    @Override
    public void restore(String info) {
        Logger.d(TAG, "restore start");
        if (StringUtils.isEmpty(info)) {
            Logger.e(TAG,
                    "Restore failed! For the store string is null or empty!");
            return;
        }
        DiscountCouponsCacheData discountCouponsCacheData = JSONUtils.parseObject(
                info, DiscountCouponsCacheData.class);
        if (discountCouponsCacheData == null) {
            Logger.d(TAG, "restore: DiscountCouponsCacheData is null");
            return;
        }
        if (ArrayUtils.isEmpty(discountCouponsCacheData.couponTypeInfos)) {
            Logger.d(TAG, "restore: cacheData.couponTypeInfos is null");
            return;
        }
        // Appends rather than replaces: restoring a string with three entries into an instance
        // that already holds two leaves five.
        couponTypeInfos.addAll(discountCouponsCacheData.couponTypeInfos);
        Logger.d(TAG, "restore end");
    }
}
