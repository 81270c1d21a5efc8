/*
 * Wraps one of two versioned payloads of recently activated and purchasable coupons and products,
 * so callers can read the lists, their JSON forms and their coverages without knowing which
 * version is held. After construction with lists, or after a successful restore, at most one of
 * mDataV1 and mDataV2 is non-null. store writes whichever payload exists, and restore picks the
 * payload class from the "version" field of the JSON. Every list and JSON accessor reads only the
 * version 2 payload, so an instance holding version 1 data answers with empty lists or null
 * strings. Coverage lookup checks orders before coupons.
 */
package com.huawei.skytone.support.data.cache;

import androidx.annotation.Nullable;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.cache.core.ServiceStorable;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近已购买和可购买的优惠券和产品的数据结构（兼容老版本）
 * 整体作为原子来处理，采用一次性全量新增方式
 *
 * @see AvailableServicesCacheDataV1
 */
public class AvailableServicesCacheData extends ServiceStorable implements Serializable {
    private static final String TAG = "AvailableServicesCacheData";

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 8001726027787976613L;

    /**
     * 兼容老的
     */
    private AvailableServicesCacheDataV1 mDataV1;

    /**
     * 新增already结构
     */
    private AvailableServicesCacheDataV2 mDataV2;

    /**
     * Constructor of class.
     *
     * @param code The code.
     */
    public AvailableServicesCacheData(int code) {
        // Holds only the code, and both payloads stay null until restore, so store on such an
        // instance returns an empty string.
        super();
        setCode(code);
    }

    /**
     * Constructor of class.
     * 新加的可使用的优惠券和可使用的产品
     */
    public AvailableServicesCacheData(List<ActivatedCoupon> activatedCoupons, List<ActivatedOrder> activatedOrders,
                                      List<CouponInfo> availableCoupons, List<AvailableOrder> availableOrders) {
        super();
        // The version 2 constructor replaces null lists with empty ones, so the getters never see
        // null here.
        mDataV2 = new AvailableServicesCacheDataV2(activatedCoupons, activatedOrders, availableCoupons, availableOrders);
        mDataV1 = null;
    }

    /**
     * The empty list returned when there is no version 2 payload is a new object, so adding to it
     * does not reach the cache; otherwise the payload's own list is returned.
     */
    public List<ActivatedCoupon> getActivatedCoupons() {
        if (null == mDataV2) {
            Logger.i(TAG, "getActivatedCoupons fail, dataV2 is null.");
            return new ArrayList<>();
        }
        return mDataV2.getActivatedCoupons();
    }

    public List<ActivatedOrder> getActivatedOrders() {
        if (null == mDataV2) {
            Logger.i(TAG, "getActivatedOrders fail, dataV2 is null.");
            return new ArrayList<>();
        }
        return mDataV2.getActivatedOrders();
    }

    public List<CouponInfo> getAvailableCoupons() {
        if (null == mDataV2) {
            Logger.i(TAG, "getAvailableCoupons fail, dataV2 is null.");
            return new ArrayList<>();
        }
        return mDataV2.getAvailableCoupons();
    }

    public List<AvailableOrder> getAvailableOrders() {
        if (null == mDataV2) {
            Logger.i(TAG, "getAvailableOrders fail, dataV2 is null.");
            return new ArrayList<>();
        }
        return mDataV2.getAvailableOrders();
    }

    public AvailableServicesCacheDataV1 getDataV1() {
        return mDataV1;
    }

    public AvailableServicesCacheDataV2 getDataV2() {
        return mDataV2;
    }

    /**
     * 生成序列化后的 alreadyActivatedCouponsArray json字符串
     *
     * @return json string
     */
    public String getActivatedCouponsJson() {
        // Null means there is no version 2 payload; the payload itself may also return null when
        // its array cannot be built.
        if (null == mDataV2) {
            return null;
        }
        return mDataV2.getActivatedCouponsJson();
    }

    /**
     * 生成序列化后的 alreadyActivatedOrdersArray json字符串
     *
     * @return json string
     */
    public String getActivatedOrdersJson() {
        if (null == mDataV2) {
            return null;
        }
        return mDataV2.getActivatedOrdersJson();
    }

    /**
     * 生成序列化后的 availableCouponsArray json字符串
     *
     * @return json string
     */
    public String getAvailableCouponsJson() {
        if (null == mDataV2) {
            return null;
        }
        return mDataV2.getAvailableCouponsJson();
    }

    /**
     * 生成序列化后的 availableOrdersArray json字符串
     *
     * @return json string
     */
    public String getAvailableOrdersJson() {
        if (null == mDataV2) {
            return null;
        }
        return mDataV2.getAvailableOrdersJson();
    }

    @Override
    public String store() {
        // Version 2 wins if both are set, although the constructors and restore keep at most one
        // of them non-null.
        if (mDataV2 != null) {
            Logger.i(TAG, "store version 2");
            return mDataV2.store();
        } else if (mDataV1 != null) {
            Logger.i(TAG, "store version 1");
            return mDataV1.store();
        } else {
            Logger.i(TAG, "store empty");
            // An empty string makes a later restore stop at its emptiness check, which leaves both
            // payloads unchanged.
            return "";
        }
    }

    @Override
    public void restore(String value) {
        if (StringUtils.isEmpty(value)) {
            Logger.e(TAG, "Restore AvailableServicesCacheData failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            // optInt yields 0 when the key is missing or not numeric, and 0 matches neither case,
            // so such input falls to default and keeps the current payloads.
            int version = jsonObject.optInt("version");
            Logger.i(TAG, "version:" + version);
            switch (version) {
                case AvailableServicesCacheDataV1.VERSION:
                    mDataV1 = new AvailableServicesCacheDataV1();
                    mDataV1.restore(value);
                    mDataV2 = null;
                    break;
                case AvailableServicesCacheDataV2.VERSION:
                    // Built with null lists, so any array key missing from the JSON leaves an
                    // empty list rather than null.
                    mDataV2 = new AvailableServicesCacheDataV2(null, null, null, null);
                    mDataV2.restore(value);
                    Logger.d(TAG, "restore AvailableServicesCacheDataV2:" + mDataV2.toString());
                    mDataV1 = null;
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Both payload restore methods catch their own JSONException, so only parsing the
            // outer object can throw here, and on failure both fields keep their previous values.
            Logger.d(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the JSONException: "
                    + e.getMessage());
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the JSONException");
        }
    }

    /**
     * 根据优惠券id以及已购买orderId，查询优惠券覆盖范围
     *
     * @param orderId  订单Id
     * @param couponId 优惠券Id
     * @return List<Coverage> 覆盖范围
     */
    public List<Coverage> getOrderOrCouponCoverageById(String orderId, String couponId) {
        // The search goes through activated orders by order id, then available orders by order id,
        // then coupons. The first match with a non-null product wins; a match whose product is
        // null is skipped and the search continues.
        if (null == mDataV2) {
            Logger.i(TAG, "getOrderOrCouponCoverageById fail, dataV2 is null.");
            // Callers cannot tell this null (no version 2 payload) apart from the null returned
            // when nothing matches.
            return null;
        }
        for (ActivatedOrder activatedOrder : mDataV2.getActivatedOrders()) {
            if (null == activatedOrder) {
                continue;
            }
            if (activatedOrder.isOrderIdMatch(orderId)) {
                Product activatedProduct = activatedOrder.getProduct();
                if (activatedProduct != null) {
                    return activatedProduct.getCoverages();
                }
            }
        }
        for (AvailableOrder availableOrder : mDataV2.getAvailableOrders()) {
            if (null == availableOrder) {
                continue;
            }
            if (availableOrder.isOrderIdMatch(orderId)) {
                Product availableProduct = availableOrder.getProduct();
                if (availableProduct != null) {
                    return availableProduct.getCoverages();
                }
            }
        }
        // Reached only when no order with a product matched orderId.
        return getCouponCoveragesById(orderId, couponId);
    }

    @Nullable
    private List<Coverage> getCouponCoveragesById(String orderId, String couponId) {
        // Relies on the caller having already checked that mDataV2 is non-null.
        for (ActivatedCoupon activatedCoupon : mDataV2.getActivatedCoupons()) {
            if (null == activatedCoupon) {
                continue;
            }
            String cachedOrderId = activatedCoupon.getOrderId();
            boolean activatedCouponIdMatch = activatedCoupon.isCouponIdMatch(couponId);
            // An activated coupon also matches when its stored order id equals orderId, provided
            // both are non-empty. Example: orderId "A" and a cached coupon with order id "A" but a
            // different coupon id still match; empty ids never match by order.
            boolean isOrderMatch = StringUtils.isEmpty(cachedOrderId) || StringUtils.isEmpty(orderId)
                    ? false : cachedOrderId.equals(orderId);
            if (activatedCouponIdMatch || isOrderMatch) {
                CouponInfo activeCoupon = activatedCoupon.getCouponInfo();
                if (activeCoupon != null) {
                    return activeCoupon.getCoverages();
                }
            }
        }
        // Purchasable coupons are compared by coupon id only, and the short-circuit skips null
        // entries.
        for (CouponInfo couponInfo : mDataV2.getAvailableCoupons()) {
            boolean couponInfoIdMatch = couponInfo != null && couponInfo.isIdMatch(couponId);
            if (couponInfoIdMatch) {
                return couponInfo.getCoverages();
            }
        }
        return null;
    }
}
