/*
 * Holds the version-1 form of the available-services cache: an array of order records and a list
 * of coupons, each written as a JSON string inside a JSON object tagged with version 1. restore
 * fills the fields from such a string and store writes them back. getMccList merges the coverage
 * lists parsed from each coupon and each order's product into one deduplicated list.
 */
package com.huawei.android.vsim.cache;

import com.huawei.android.vsim.interfaces.model.CouponInfo;
import com.huawei.android.vsim.interfaces.model.OrderRecord;
import com.huawei.android.vsim.interfaces.model.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import common.CountryInfoFetcher;
import common.Logger;
import common.StringUtils;
import common.Storable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * for available services cache data
 *
 */
public class AvailableServicesCacheDataV1 implements Serializable, Storable {
    private static final long serialVersionUID = 5711866535656324659L;

    public static final int VERSION = 1;

    private static final String TAG = "AvailableServicesCacheDataV1";

    /**
     * Stays null until restore finds an "orders" key; while it is null, store returns null.
     */
    private OrderRecord[] mOrderArray;

    private List<CouponInfo> mCouponList;

    /**
     * store data content
     *
     * @return data content
     */
    @Override
    public String store() {
        JSONObject jObj = new JSONObject();
        // Both fields must be set. For example, restoring a string with only "orders" leaves
        // mCouponList null, so store returns null, unless getCouponList has run since and set it
        // to an empty list.
        if (mOrderArray == null) {
            Logger.info(TAG, "mOrderArray is null!");
            return null;
        }
        if (mCouponList == null) {
            return null;
        }

        // Each element is nested as its own JSON string, not as an object, which is the form
        // restore reads back with getString. Null elements are dropped.
        List<String> strOrderList = new ArrayList<>(mOrderArray.length);
        for (OrderRecord orderRecord : mOrderArray) {
            if(orderRecord != null) {
                strOrderList.add(orderRecord.store());
            }
        }
        List<String> strCoupList = new ArrayList<>(mCouponList.size());
        for (CouponInfo couponInfo : mCouponList) {
            if(couponInfo != null){
                strCoupList.add(couponInfo.store());
            }
        }

        try {
            jObj.put("coupons", new JSONArray(strCoupList));
            jObj.put("orders", new JSONArray(strOrderList));
            jObj.put("version", VERSION);
        } catch (JSONException e) {
            Logger.error(TAG, "Store coupons or orders failed! Exception: " + e.getMessage());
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
            Logger.error(TAG, "Restore " + getClass().getSimpleName()
                    + " failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject jObj = new JSONObject(store);
            // vSIM--Orders
            if (jObj.has("orders")) {
                // A missing key leaves the field as it was, while a present key replaces it. A
                // parse error partway through leaves null slots in the array from the failing
                // index on.
                JSONArray orderArray = jObj.getJSONArray("orders");
                int orders = orderArray.length();
                mOrderArray = new OrderRecord[orders];
                for (int i = 0; i < orders; i++) {
                    OrderRecord orderRecord = new OrderRecord();
                    orderRecord.restore(orderArray.getString(i));
                    mOrderArray[i] = orderRecord;
                }
            }

            // vSIM--Coupons
            if (jObj.has("coupons")) {
                JSONArray couponArray = jObj.getJSONArray("coupons");
                int coupons = couponArray.length();
                mCouponList = new ArrayList<>();
                for (int i = 0; i < coupons; i++) {
                    CouponInfo couponInfo = new CouponInfo();
                    couponInfo.restore(couponArray.getString(i));
                    mCouponList.add(couponInfo);
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Restore " + getClass().getSimpleName()
                    + " failed! For the JSONException: " + e.getMessage());
        }
    }


    /**
     * get coupon list
     *
     * @return coupon list
     */
    public List<CouponInfo> getCouponList() {
        // Creates and keeps an empty list on first use, so the returned list is the live field and
        // edits to it are stored.
        if (mCouponList == null) {
            mCouponList = new ArrayList<>(0);
        }
        return mCouponList;
    }

    /**
     * get order array
     *
     * @return order array
     */
    public OrderRecord[] getOrderArray() {
        if (mOrderArray == null) {
            return new OrderRecord[0];
        }
        // Returns a shallow copy, so reordering or replacing entries in the result does not change
        // the cache, though the records themselves are shared.
        return mOrderArray.clone();
    }

    /**
     * get mcc list
     *
     * @return mcc list
     */
    public ArrayList<String> getMccList() {
        // A HashSet merges codes that appear in several coupons or products, so the result has no
        // duplicates and no fixed order.
        Set<String> list = new HashSet<>();
        List<CouponInfo> couponList = getCouponList();
        if (couponList != null) {
            for (CouponInfo info : couponList) {
                if (info != null) {
                    list.addAll(CountryInfoFetcher.parser.parse(info.getCoverages()));
                }
            }
        }
        OrderRecord[] recordArray = getOrderArray();
        if (recordArray != null) {
            for (OrderRecord record : recordArray) {
                if (record != null) {
                    Product product = record.getProduct();
                    if (product != null) {
                        list.addAll(CountryInfoFetcher.parser.parse(product.getCoverages()));
                    }
                }
            }
        }

        return new ArrayList<>(list);
    }
}
