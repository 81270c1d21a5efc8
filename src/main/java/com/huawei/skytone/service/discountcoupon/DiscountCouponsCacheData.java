/*
 * Cache entry holding a list of coupon type records that persists itself as JSON. store serializes
 * the whole object through GsonWrapper and returns null when there is nothing to keep; restore
 * parses such a string into a temporary instance and appends its records to this list. Both
 * constructors start from a fresh empty list, so couponTypeInfos stays non-null unless
 * setCouponTypeInfos passes null.
 */
package com.huawei.skytone.service.discountcoupon;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.cache.core.ServiceStorable;
import com.huawei.skytone.support.data.model.CouponTypeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券缓存信息
 */
public class DiscountCouponsCacheData extends ServiceStorable implements Serializable, Storable {
    private static final long serialVersionUID = -1733336410158448910L;
    private static final String TAG = "DiscountCouponsCacheData";

    @SerializedName("couponTypeInfos")
    private ArrayList<CouponTypeInfo> couponTypeInfos;

    /**
     * Copies the given records into a new list, so adding to or removing from the caller's list
     * afterwards does not change this cache; the clear on a just-created list has no effect.
     */
    public DiscountCouponsCacheData(List<CouponTypeInfo> couponInfos) {
        this.couponTypeInfos = new ArrayList<>();
        this.couponTypeInfos.clear();

        // 数据为空不需要缓存
        if (ArrayUtils.isEmpty(couponInfos)) {
            Logger.d(TAG, "info is null");
            return;
        }

        this.couponTypeInfos.addAll(couponInfos);
    }

    /**
     * Gives Gson a no-argument constructor, which leaves an empty list when the JSON lacks
     * couponTypeInfos.
     */
    public DiscountCouponsCacheData() {
        this.couponTypeInfos = new ArrayList<>();
    }

    public ArrayList<CouponTypeInfo> getCouponTypeInfos() {
        return couponTypeInfos;
    }

    public void setCouponTypeInfos(ArrayList<CouponTypeInfo> couponTypeInfos) {
        this.couponTypeInfos = couponTypeInfos;
    }

    @Override
    public String toString() {
        return "couponTypeInfos = " + getCouponTypeInfos();
    }

    @Override
    public String store() {
        if (ArrayUtils.isEmpty(couponTypeInfos)) {
            Logger.d(TAG, "discountCouponsInfos is null");
            return null;
        }
        return GsonWrapper.toJSONString(this);
    }

    /**
     * Each early return logs and leaves this object untouched. Records are appended rather than
     * replacing the list, so restoring the same string twice on one instance yields each record
     * twice.
     */
    @Override
    public void restore(String storeStr) {

        Logger.d(TAG, "restore start");
        if (StringUtils.isEmpty(storeStr)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        DiscountCouponsCacheData cacheData = GsonWrapper.parseObject(storeStr, DiscountCouponsCacheData.class);
        if (null == cacheData) {
            Logger.d(TAG, "restore: DiscountCouponsCacheData is null");
            return;
        }

        if (ArrayUtils.isEmpty(cacheData.couponTypeInfos)) {
            Logger.d(TAG, "restore: cacheData.couponTypeInfos is null");
            return;
        }

        this.couponTypeInfos.addAll(cacheData.couponTypeInfos);
        Logger.d(TAG, "restore end");
    }
}
