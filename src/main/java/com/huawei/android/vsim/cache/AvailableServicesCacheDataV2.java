/*
 * Holds the version-2 form of the available-services cache as four lists: activated coupons,
 * activated orders, available coupons and available orders. store writes each list under its own
 * key as a JSON array of per-item JSON strings, together with version 2, and restore rebuilds all
 * four lists from that form. The getters hand out the stored lists themselves and the setters
 * replace them, which is how AvailableServicesCacheData filters entries in place.
 */
package com.huawei.android.vsim.cache;

import com.huawei.android.vsim.interfaces.model.ActivatedCoupon;
import com.huawei.android.vsim.interfaces.model.ActivatedOrder;
import com.huawei.android.vsim.interfaces.model.AvailableOrder;
import com.huawei.android.vsim.interfaces.model.CouponInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import common.Logger;
import common.StringUtils;
import common.Storable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * for available services cache data V2
 *
 */
public class AvailableServicesCacheDataV2 implements Serializable, Storable {
    private static final long serialVersionUID = 8001726027787976613L;

    public static final int VERSION = 2;

    private static final String TAG = "AvailableServicesCacheDataV2";

    private List<ActivatedCoupon> activatedCoupons;

    private List<ActivatedOrder> activatedOrders;

    private List<CouponInfo> availableCoupons;

    private List<AvailableOrder> availableOrders;

    /**
     * The given lists are kept by reference, not copied. Each null argument becomes its own empty
     * list, so every field starts non-null, and only non-null arguments have their size logged.
     */
    public AvailableServicesCacheDataV2(List<ActivatedCoupon> activatedCoupons, List<ActivatedOrder> activatedOrders,
        List<CouponInfo> availabledCouponList, List<AvailableOrder> availableOrders) {

        if (activatedCoupons == null) {
            this.activatedCoupons = new ArrayList<>();
        } else {
            this.activatedCoupons = activatedCoupons;
            Logger.info(TAG, "Constructor ActivatedCoupons size:" + activatedCoupons.size());
        }

        if (activatedOrders == null) {
            this.activatedOrders = new ArrayList<>();
        } else {
            this.activatedOrders = activatedOrders;
            Logger.info(TAG, "Constructor ActivatedOrders size:" + activatedOrders.size());
        }

        if (availabledCouponList == null) {
            this.availableCoupons = new ArrayList<>();
        } else {
            this.availableCoupons = availabledCouponList;
            Logger.info(TAG, "Constructor AvailableCoupons size:" + availabledCouponList.size());
        }

        if (availableOrders == null) {
            this.availableOrders = new ArrayList<>();
        } else {
            this.availableOrders = availableOrders;
            Logger.info(TAG, "Constructor AvailableOrders size:" + availableOrders.size());
        }
    }

    /**
     * store data content
     *
     * @return data content
     */
    @Override
    public String store() {
        JSONObject jObj = new JSONObject();
        try {
            // Version is put first, and the wrapper's restore reads this key to choose the payload
            // class.
            jObj.put("version", VERSION);

            // objectToJsonArray returns null only for a null list, which a setter can install. The
            // key is then left out, and restore turns a missing key into an empty list.
            JSONArray activatedCouponsArray = objectToJsonArray(activatedCoupons);
            if (activatedCouponsArray != null) {
                jObj.put("activatedCoupons", activatedCouponsArray);
            }

            JSONArray activatedOrdersArray = objectToJsonArray(activatedOrders);
            if (activatedOrdersArray != null) {
                jObj.put("activatedOrders", activatedOrdersArray);
            }

            JSONArray availableCouponsArray = objectToJsonArray(availableCoupons);
            if (availableCouponsArray != null) {
                jObj.put("availableCoupons", availableCouponsArray);
            }

            JSONArray availableOrdersArray = objectToJsonArray(availableOrders);
            if (availableOrdersArray != null) {
                jObj.put("availableOrders", availableOrdersArray);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            // Unlike the V1 store, a put failure here yields null instead of partial JSON.
            return null;
        }
        return jObj.toString();
    }

    /**
     * restore data from string
     *
     * @param store data
     */
    @Override
    public void restore(String store) {
        if (StringUtils.isEmpty(store)) {
            Logger.error(TAG, "Restore AvailableServicesCacheDataV2 failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject jObj = new JSONObject(store);
            // Each list is reset just before its key is checked, so a missing key gives an empty
            // list instead of keeping earlier content. If parsing fails partway, the lists already
            // handled hold what was read so far and the later ones keep their old values.
            activatedCoupons = new ArrayList<>();
            if (jObj.has("activatedCoupons")) {
                JSONArray activeCouponsJson = jObj.getJSONArray("activatedCoupons");
                for (int i = 0; i < activeCouponsJson.length(); i++) {
                    ActivatedCoupon activatedCoupon = new ActivatedCoupon();
                    // Each array entry is a JSON string made by the item's own store, and it is
                    // restored into a fresh item.
                    activatedCoupon.restore(activeCouponsJson.getString(i));
                    activatedCoupons.add(activatedCoupon);
                }
            }

            activatedOrders = new ArrayList<>();
            if (jObj.has("activatedOrders")) {
                JSONArray activatedOrdersJson = jObj.getJSONArray("activatedOrders");
                for (int i = 0; i < activatedOrdersJson.length(); i++) {
                    ActivatedOrder activatedOrder = new ActivatedOrder();
                    activatedOrder.restore(activatedOrdersJson.getString(i));
                    activatedOrders.add(activatedOrder);
                }
            }

            availableCoupons = new ArrayList<>();
            if (jObj.has("availableCoupons")) {
                JSONArray couponInfosJson = jObj.getJSONArray("availableCoupons");
                for (int i = 0; i < couponInfosJson.length(); i++) {
                    CouponInfo couponInfo = new CouponInfo();
                    couponInfo.restore(couponInfosJson.getString(i));
                    availableCoupons.add(couponInfo);
                }
            }

            availableOrders = new ArrayList<>();
            if (jObj.has("availableOrders")) {
                JSONArray availableOrdersJson = jObj.getJSONArray("availableOrders");
                for (int i = 0; i < availableOrdersJson.length(); i++) {
                    AvailableOrder availableOrder = new AvailableOrder();
                    availableOrder.restore(availableOrdersJson.getString(i));
                    availableOrders.add(availableOrder);
                }
            }

            Logger.info(TAG, "restore ActivatedCoupons size:" + activatedCoupons.size());
            Logger.info(TAG, "restore ActivatedOrders size:" + activatedOrders.size());
            Logger.info(TAG, "restore AvailableCoupons size:" + availableCoupons.size());
            Logger.info(TAG, "restore AvailableOrders size:" + availableOrders.size());
        } catch (JSONException e) {
            Logger.error(TAG, "Restore " + getClass().getSimpleName()
                    + " failed! For the JSONException: " + e.getMessage());
        }
    }

    /**
     * Null items are skipped, so a list of three with one null is stored as a two-element array
     * and restores as two items.
     */
    private <T extends Storable> JSONArray objectToJsonArray(List<T> objList) {
        if (objList == null)
            return null;

        List<String> objStrList = new ArrayList<>(objList.size());
        for (T object : objList) {
            if (object != null) {
                objStrList.add(object.store());
            }
        }
        return new JSONArray(objStrList);
    }

    /**
     * Returns the live list, so callers that edit it change the cache. When the field is null, the
     * fresh empty list is not attached, and edits to it are lost unless the setter stores it.
     */
    public List<ActivatedCoupon> getActivatedCoupons() {
        if (activatedCoupons == null) {
            return new ArrayList<>(0);
        }
        return activatedCoupons;
    }

    /**
     * Accepts null; store then leaves out this key and the getter returns an empty list.
     */
    public void setActivatedCoupons(List<ActivatedCoupon> activatedCoupons) {
        this.activatedCoupons = activatedCoupons;
    }

    public List<ActivatedOrder> getActivatedOrders() {
        if (activatedOrders == null) {
            return new ArrayList<>(0);
        }
        return activatedOrders;
    }

    public void setActivatedOrders(List<ActivatedOrder> activatedOrders) {
        this.activatedOrders = activatedOrders;
    }

    public List<CouponInfo> getAvailableCoupons() {
        if (availableCoupons == null) {
            return new ArrayList<>(0);
        }
        return availableCoupons;
    }

    public void setAvailableCoupons(List<CouponInfo> availableCoupons) {
        this.availableCoupons = availableCoupons;
    }

    public List<AvailableOrder> getAvailableOrders() {
        if (availableOrders == null) {
            return new ArrayList<>(0);
        }
        return availableOrders;
    }

    public void setAvailableOrders(List<AvailableOrder> availableOrders) {
        this.availableOrders = availableOrders;
    }
}
