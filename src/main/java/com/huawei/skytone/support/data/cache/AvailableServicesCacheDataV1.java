/*
 * Holds the version 1 cache payload, a coupon list and an order record array, serialized as one
 * JSON object with keys "coupons", "orders" and "version" 1. Each element is stored as its own
 * store() string, so both arrays hold strings, which restore feeds back into a fresh element's
 * restore. getMccList gathers the MCC codes of all coupon and product coverages into one list
 * without duplicates.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.OrderRecord;
import com.huawei.skytone.support.data.model.Product;
import com.huawei.skytone.support.utils.CoverageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近已购买和可购买的优惠券和产品的数据结构
 * 整体作为原子来处理，采用一次性全量新增方式
 */
public class AvailableServicesCacheDataV1 implements Serializable, Storable {

    private static final String TAG = "AvailableServicesCacheDataV1";
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 5711866535656324659L;
    /**
     * Written under "version"; AvailableServicesCacheData.restore matches this value to choose
     * this class.
     */
    public static final int VERSION = 1;

    /**
     * 优惠券列表
     */
    private List<CouponInfo> mCouponList;
    /**
     * 订单列表
     */
    private OrderRecord[] mOrderArray;

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        if (mOrderArray == null) {
            Logger.i(TAG, "mOrderArray is null!");
            // Returns null unless both collections exist, so an instance that was never restored
            // stores as null.
            return null;
        }
        if (mCouponList == null) {
            return null;
        }
        // Null elements are dropped, so the stored array can be shorter than mOrderArray.
        List<String> orderRecordList = new ArrayList<>(mOrderArray.length);
        for (OrderRecord orders : mOrderArray) {
            if (orders != null) {
                orderRecordList.add(orders.store());
            }
        }
        List<String> couponInfoList = new ArrayList<String>(mCouponList.size());
        for (CouponInfo coupon : mCouponList) {
            if (coupon != null) {
                couponInfoList.add(coupon.store());
            }
        }
        try {
            object.put("coupons", new JSONArray(couponInfoList));
            object.put("orders", new JSONArray(orderRecordList));
            object.put("version", VERSION);
        } catch (JSONException e) {
            Logger.d(TAG, "Store coupons or orders failed! Exception: " + e.getMessage());
            Logger.e(TAG, "Store coupons or orders failed! Exception");
        }
        // A failed put is only logged, and the object is returned with whatever keys were added
        // before the failure.
        return object.toString();
    }

    @Override
    public void restore(String value) {
        if (StringUtils.isEmpty(value)) {
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName()
                    + " failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            // A missing key leaves the existing field untouched, while a present key replaces it
            // entirely.
            if (jsonObject.has("orders")) {
                JSONArray orders = jsonObject.getJSONArray("orders");
                int count = orders.length();
                mOrderArray = new OrderRecord[count];
                for (int i = 0; i < count; i++) {
                    OrderRecord order = new OrderRecord();
                    // Each entry is a string holding one record's stored form, matching what store
                    // writes.
                    order.restore(orders.getString(i));
                    mOrderArray[i] = order;
                }
            }
            if (jsonObject.has("coupons")) {
                JSONArray coupons = jsonObject.getJSONArray("coupons");
                int count = coupons.length();
                mCouponList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    CouponInfo coupon = new CouponInfo();
                    coupon.restore(coupons.getString(i));
                    mCouponList.add(coupon);
                }
            }
        } catch (JSONException e) {
            // The fields keep whatever was assigned before the exception. An order array that
            // fails at index i keeps its full length, with null slots from i onward.
            Logger.e(TAG, "AvailableServicesCacheDataV1 Restore " + this.getClass().getSimpleName()
                    + " failed! For the JSONException: ");
        }
    }

    /**
     * @return the {@link #mCouponList}
     */
    public List<CouponInfo> getCouponList() {
        // Lazily replaces a null list with an empty one held by the field, so later additions to
        // the returned list are kept in this object.
        if (mCouponList == null) {
            mCouponList = new ArrayList<CouponInfo>(0);
        }
        return mCouponList;
    }

    /**
     * @return the {@link #mOrderArray}
     */
    public OrderRecord[] getOrderArray() {
        // Returns a new array, so replacing its slots does not change the cached array, although
        // the records themselves are shared.
        return mOrderArray == null ? new OrderRecord[0] : mOrderArray.clone();
    }

    /**
     * 获取支持的MCC列表
     *
     * @return MCC列表
     */
    public ArrayList<String> getMccList() {
        // The HashSet removes MCCs shared by several coupons or products, and the order of the
        // returned list is not defined.
        Set<String> mccHashSet = new HashSet<>();
        List<CouponInfo> allCoupons = getCouponList();
        if (!ArrayUtils.isEmpty(allCoupons)) {
            for (CouponInfo couponInfo : allCoupons) {
                if (couponInfo != null) {
                    mccHashSet.addAll(CoverageUtils.combineMccList(couponInfo.getCoverages()));
                }
            }
        }
        OrderRecord[] allOrders = getOrderArray();
        if (!ArrayUtils.isEmpty(allOrders)) {
            for (OrderRecord orderRecord : allOrders) {
                if (orderRecord != null) {
                    Product product = orderRecord.getProduct();
                    if (product != null) {
                        mccHashSet.addAll(CoverageUtils.combineMccList(product.getCoverages()));
                    }
                }
            }
        }
        return new ArrayList<>(mccHashSet);
    }

    @Override
    public String toString() {
        return "AvailableServicesCacheDataV1{" +
                "mCouponList size=" + ArrayUtils.size(mCouponList) +
                ", mOrderArray size=" + ArrayUtils.size(mOrderArray) +
                '}';
    }
}
