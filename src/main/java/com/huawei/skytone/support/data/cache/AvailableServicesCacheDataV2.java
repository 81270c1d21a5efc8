/*
 * Holds the version 2 cache payload: four lists of activated coupons, activated orders,
 * purchasable coupons and purchasable orders, serialized together as one JSON object with
 * "version" 2. The constructor and getters hand readers non-null lists. store converts each list
 * through Helper.objectToJsonArray. restore rebuilds each list from its key by passing each array
 * string to a fresh element's restore. The per-list JSON getters use JsonHelper to build a one-key
 * object for a single list, under the same key that store uses.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.ActivatedCoupon;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.CouponInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近已购买和可购买的优惠券和产品的数据结构
 * 整体作为原子来处理，采用一次性全量新增方式
 */
public class AvailableServicesCacheDataV2 implements Serializable, Storable {

    private static final String TAG = "AvailableServicesCacheDataV2";

    /**
     * Written under "version"; AvailableServicesCacheData.restore compares it to choose this
     * class.
     */
    public static final int VERSION = 2;

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 8001726027787976613L;

    /**
     * 最近已经购买的优惠券列表
     */
    private List<ActivatedCoupon> activatedCoupons;

    /**
     * 最近已经购买的产品列表
     */
    private List<ActivatedOrder> activatedOrders;

    /**
     * 最近可购买的优惠券列表
     */
    private List<CouponInfo> availableCoupons;

    /**
     * 最近可购买的产品列表
     */
    private List<AvailableOrder> availableOrders;

    /**
     * Constructor of class.
     */
    public AvailableServicesCacheDataV2(List<ActivatedCoupon> activatedCoupons, List<ActivatedOrder> activatedOrders,
                                        List<CouponInfo> availableCoupons, List<AvailableOrder> availableOrders) {
        // Each null argument becomes a new empty list, so a payload built with all nulls, as
        // AvailableServicesCacheData.restore does, starts with four empty lists. Non-null lists
        // are kept by reference, so later changes by the caller show up in the cache.
        super();
        if (null == activatedCoupons) {
            this.activatedCoupons = new ArrayList<>();
        } else {
            this.activatedCoupons = activatedCoupons;
            Logger.i(TAG, "Constructor ActivatedCoupons size:" + activatedCoupons.size());
        }
        if (null == activatedOrders) {
            this.activatedOrders = new ArrayList<>();
        } else {
            this.activatedOrders = activatedOrders;
            Logger.i(TAG, "Constructor ActivatedOrders size:" + activatedOrders.size());
        }
        if (null == availableCoupons) {
            this.availableCoupons = new ArrayList<>();
        } else {
            this.availableCoupons = availableCoupons;
            Logger.i(TAG, "Constructor AvailableCoupons size:" + availableCoupons.size());
        }
        if (null == availableOrders) {
            this.availableOrders = new ArrayList<>();
        } else {
            this.availableOrders = availableOrders;
            Logger.i(TAG, "Constructor AvailableOrders size:" + availableOrders.size());
        }
    }

    @Override
    public String store() {
        JSONObject dataJsonObject = new JSONObject();
        try {
            // Any list for which Helper returns null is left out of the object, and a later
            // restore then keeps that list's existing value because the key is absent.
            dataJsonObject.put("version", VERSION);
            JSONArray alreadyCouponJsonArray = Helper.objectToJsonArray(activatedCoupons);
            if (null != alreadyCouponJsonArray) {
                dataJsonObject.put("activatedCoupons", alreadyCouponJsonArray);
            }
            JSONArray alreadyOrderJsonArray = Helper.objectToJsonArray(activatedOrders);
            if (null != alreadyOrderJsonArray) {
                dataJsonObject.put("activatedOrders", alreadyOrderJsonArray);
            }
            JSONArray coffeeCouponJsonArray = Helper.objectToJsonArray(availableCoupons);
            if (null != coffeeCouponJsonArray) {
                dataJsonObject.put("availableCoupons", coffeeCouponJsonArray);
            }
            JSONArray coffeeOrderJsonArray = Helper.objectToJsonArray(availableOrders);
            if (null != coffeeOrderJsonArray) {
                dataJsonObject.put("availableOrders", coffeeOrderJsonArray);
            }
        } catch (JSONException e) {
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            // A JSONException discards the whole object and returns null rather than a partial
            // string.
            return null;
        }
        return dataJsonObject.toString();
    }

    /**
     * 生成序列化后的 alreadyActivatedCouponsArray json字符串
     *
     * @return json string
     */
    public String getActivatedCouponsJson() {
        // Null when Helper gives no array or the put fails; otherwise a string of the form
        // {"activatedCoupons":[...]}.
        return JsonHelper.storeJsonArray("activatedCoupons", activatedCoupons);
    }

    /**
     * 生成序列化后的 alreadyActivatedOrdersArray json字符串
     *
     * @return json string
     */
    public String getActivatedOrdersJson() {
        return JsonHelper.storeJsonArray("activatedOrders", activatedOrders);
    }

    /**
     * 生成序列化后的 availableCouponsArray json字符串
     *
     * @return json string
     */
    public String getAvailableCouponsJson() {
        return JsonHelper.storeJsonArray("availableCoupons", availableCoupons);
    }

    /**
     * 生成序列化后的 availableOrdersArray json字符串
     *
     * @return json string
     */
    public String getAvailableOrdersJson() {
        return JsonHelper.storeJsonArray("availableOrders", availableOrders);
    }

    @Override
    public void restore(String value) {
        // Empty input leaves all four lists as they were.
        if (StringUtils.isEmpty(value)) {
            Logger.e(TAG, "Restore AvailableServicesCacheDataV2 failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject couponsJsonObject = new JSONObject(value);
            // Keys are handled one by one. An absent key keeps the current list, and a present key
            // replaces it with a new list rebuilt from its entries.
            if (couponsJsonObject.has("activatedCoupons")) {
                activatedCoupons = new ArrayList<>();
                JSONArray alreadyCoupons = couponsJsonObject.getJSONArray("activatedCoupons");
                int count = alreadyCoupons.length();
                for (int i = 0; i < count; i++) {
                    ActivatedCoupon cache = new ActivatedCoupon();
                    cache.restore(alreadyCoupons.getString(i));
                    activatedCoupons.add(cache);
                }
            }
            if (couponsJsonObject.has("activatedOrders")) {
                activatedOrders = new ArrayList<>();
                JSONArray alreadyOrders = couponsJsonObject.getJSONArray("activatedOrders");
                int count = alreadyOrders.length();
                for (int i = 0; i < count; i++) {
                    ActivatedOrder cache = new ActivatedOrder();
                    cache.restore(alreadyOrders.getString(i));
                    activatedOrders.add(cache);
                }
            }
            if (couponsJsonObject.has("availableCoupons")) {
                availableCoupons = new ArrayList<>();
                JSONArray coupons = couponsJsonObject.getJSONArray("availableCoupons");
                int count = coupons.length();
                for (int i = 0; i < count; i++) {
                    CouponInfo couponInfo = new CouponInfo();
                    couponInfo.restore(coupons.getString(i));
                    availableCoupons.add(couponInfo);
                }
            }
            if (couponsJsonObject.has("availableOrders")) {
                availableOrders = new ArrayList<>();
                JSONArray orders = couponsJsonObject.getJSONArray("availableOrders");
                int count = orders.length();
                for (int i = 0; i < count; i++) {
                    AvailableOrder availableOrder = new AvailableOrder();
                    availableOrder.restore(orders.getString(i));
                    availableOrders.add(availableOrder);
                }
            }
        } catch (JSONException e) {
            // A failure stops the restore midway: lists handled before it are already replaced,
            // the list being read is partly filled, and later lists keep their previous values.
            Logger.d(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the JSONException: "
                    + e.getMessage());
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the JSONException");
        }
    }

    /**
     * A null field, possible only after a setter stored null, yields a new empty list on each
     * call, so additions to it are lost. Otherwise the live list is returned, and changing it
     * changes the cache.
     */
    public List<ActivatedCoupon> getActivatedCoupons() {
        return activatedCoupons == null ? new ArrayList<ActivatedCoupon>(0) : activatedCoupons;
    }

    /**
     * Stores null as given without replacing it; the getter then hands out a fresh empty list each
     * time.
     */
    public void setActivatedCoupons(List<ActivatedCoupon> activatedCoupons) {
        this.activatedCoupons = activatedCoupons;
    }

    public List<ActivatedOrder> getActivatedOrders() {
        return activatedOrders == null ? new ArrayList<ActivatedOrder>(0) : activatedOrders;
    }

    public void setActivatedOrders(List<ActivatedOrder> activatedOrders) {
        this.activatedOrders = activatedOrders;
    }

    public List<CouponInfo> getAvailableCoupons() {
        return availableCoupons == null ? new ArrayList<CouponInfo>(0) : availableCoupons;
    }

    public void setAvailableCoupons(List<CouponInfo> availableCoupons) {
        this.availableCoupons = availableCoupons;
    }

    public List<AvailableOrder> getAvailableOrders() {
        return availableOrders == null ? new ArrayList<AvailableOrder>(0) : availableOrders;
    }

    public void setAvailableOrders(List<AvailableOrder> availableOrders) {
        this.availableOrders = availableOrders;
    }

    @Override
    public String toString() {
        // Reports only the four sizes, never the elements themselves.
        return "AvailableServicesCacheDataV2{" +
                "activatedCoupons size=" + ArrayUtils.size(activatedCoupons) +
                ", activatedOrders size=" + ArrayUtils.size(activatedOrders) +
                ", availableCoupons size=" + ArrayUtils.size(availableCoupons) +
                ", availableOrders size=" + ArrayUtils.size(availableOrders) +
                '}';
    }

    /**
     * json 使用的工具类
     */
    public static class JsonHelper {

        /**
         * 将Storable对象列表转换成JSONArray
         *
         * @param arrayName 字段名
         * @param dataList  数组
         * @param <T>       Storable类型
         * @return JSONObject对应字符串
         */
        public static <T extends Storable> String storeJsonArray(String arrayName, List<T> dataList) {
            // Stays null unless Helper returns an array and the put succeeds, so callers get null
            // both when there is no array and when JSON fails.
            JSONObject jsonObject = null;
            try {
                JSONArray jsonArray = Helper.objectToJsonArray(dataList);
                if (null != jsonArray) {
                    jsonObject = new JSONObject();
                    jsonObject.put(arrayName, jsonArray);
                }
            } catch (JSONException e) {
                Logger.e(TAG, "storeJsonArray catch JSONException");
            }
            return null != jsonObject ? jsonObject.toString() : null;
        }
    }
}
