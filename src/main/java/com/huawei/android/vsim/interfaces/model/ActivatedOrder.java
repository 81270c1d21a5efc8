/*
 * Models an order that has taken effect. It pairs its OrderTrade and Product with a current-use
 * flag, three time strings and a remaining-time count. decode and decodeList build it from server
 * JSON and require every key. store and restore write it to a JSON string and read it back
 * leniently, keeping the nested OrderTrade and Product as their own stored strings. isIdMatch
 * compares an order id against the one held by orderTrade.
 */
package com.huawei.android.vsim.interfaces.model;

import android.text.TextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import o.Storable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据卡已生效的订单信息
 */
public class ActivatedOrder implements Serializable, Storable {
    private static final long serialVersionUID = 8780440934098616333L;

    /**
     * An isCurrent equal to this value marks the order in use. The default 0 reads as not in use.
     */
    private static final int CURRENT_USING = 1;

    private static final String TAG = "ActivatedOrder";

    private OrderTrade orderTrade;

    private Product product;

    private int isCurrent;

    private String createTime;

    private String endTime;

    private String updateTime;

    /**
     * Kept as a long through decode, store and restore. It becomes 0 when restore finds no
     * "leftTime" key.
     */
    private long leftTime;

    /**
     * 解析订单信息(已生效)
     * 
     * @param jsonObject jsonObject
     * @return 订单信息(已生效)
     * @throws JSONException JSONException
     */
    public static ActivatedOrder decode(JSONObject jsonObject) throws JSONException {
        // orderTrade and product are decoded before the scalar fields. Any missing key throws
        // JSONException, abandoning the object.
        ActivatedOrder activatedOrder = new ActivatedOrder();
        activatedOrder.setOrderTrade(OrderTrade.decode(jsonObject.getJSONObject("orderTrade")));
        activatedOrder.setProduct(Product.decode(jsonObject.getJSONObject("product")));
        activatedOrder.setIsCurrent(jsonObject.getInt("isCurrent"));
        activatedOrder.setCreateTime(jsonObject.getString("createTime"));
        activatedOrder.setEndTime(jsonObject.getString("endTime"));
        activatedOrder.setUpdateTime(jsonObject.getString("updateTime"));
        activatedOrder.setLeftTime(jsonObject.getLong("leftTime"));
        return activatedOrder;
    }

    /**
     * 解析订单列表(已生效)
     * 
     * @param orderInfoArray orderInfoArray
     * @return 订单列表(已生效)
     * @throws JSONException JSONException
     */
    public static List<ActivatedOrder> decodeList(JSONArray orderInfoArray) throws JSONException {
        List<ActivatedOrder> activatedOrderList = new ArrayList<ActivatedOrder>();
        // A null array gives an empty list, never null.
        if (orderInfoArray == null) {
            return activatedOrderList;
        }
        for (int index = 0; index < orderInfoArray.length(); index++) {
            // One element that fails to decode throws, discarding the entries already decoded.
            activatedOrderList.add(ActivatedOrder.decode(orderInfoArray.getJSONObject(index)));
        }
        return activatedOrderList;
    }

    public OrderTrade getOrderTrade() {
        return orderTrade;
    }

    /**
     * setOrderTrade
     * 
     * @param orderTrade  orderTrade
     */
    public void setOrderTrade(OrderTrade orderTrade) {
        this.orderTrade = orderTrade;
    }

    public Product getProduct() {
        return product;
    }

    /**
     * setProduct
     * 
     * @param product product
     */
    public void setProduct(Product product) {
        this.product = product;
    }

    public int getIsCurrent() {
        return isCurrent;
    }

    /**
     * setIsCurrent
     * 
     * @param isCurrent  isCurrent
     */
    public void setIsCurrent(int isCurrent) {
        this.isCurrent = isCurrent;
    }

    /**
     * isCurrentUsing
     * 
     * @return boolean
     */
    public boolean isCurrentUsing() {
        return isCurrent == CURRENT_USING;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * setCreateTime
     * 
     * @param createTime  createTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * setEndTime
     * 
     * @param endTime  endTime
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * setUpdateTime
     * 
     * @param updateTime  updateTime
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getLeftTime() {
        return leftTime;
    }

    /**
     * setLeftTime
     * 
     * @param leftTime  leftTime
     */
    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            // Null nested objects are left out of the JSON. The scalar fields are always put.
            if (orderTrade != null) {
                object.put("orderTrade", orderTrade.store());
            }
            if (product != null) {
                object.put("product", product.store());
            }
            object.put("isCurrent", this.isCurrent);
            object.put("createTime", this.createTime);
            object.put("endTime", this.endTime);
            object.put("updateTime", this.updateTime);
            object.put("leftTime", this.leftTime);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            // A failure returns null instead of a partial JSON string.
            return null;
        }
        return object.toString();
    }

    @Override
    public void restore(String store) {
        // Null or empty input is logged, and the object keeps its current state.
        if (StringUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject object = new JSONObject(store);
            // Nested objects are created fresh only when their key exists. A missing key leaves
            // the existing orderTrade or product in place.
            if (object.has("orderTrade")) {
                this.orderTrade = new OrderTrade();
                this.orderTrade.restore(object.getString("orderTrade"));
            }
            if (object.has("product")) {
                this.product = new Product();
                this.product.restore(object.getString("product"));
            }
            // Missing scalar keys become 0 or "" rather than throwing, unlike decode.
            this.isCurrent = object.optInt("isCurrent");
            this.createTime = object.optString("createTime");
            this.endTime = object.optString("endTime");
            this.updateTime = object.optString("updateTime");
            this.leftTime = object.optLong("leftTime");
        } catch (JSONException e) {
            // Fields restored before the error keep their new values.
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the JSONException: " + e.getMessage());
        }
    }

    /**
     * isIdMatch
     * 
     * @param orderId orderId
     * @return boolean
     */
    public boolean isIdMatch(String orderId) {
        // Null or empty on either side counts as no match, so two empty ids never match. Otherwise
        // the comparison is exact and case-sensitive; for example, "A1" against "a1" gives false.
        if (orderTrade == null || TextUtils.isEmpty(orderTrade.getOrderId())
                || TextUtils.isEmpty(orderId)) {
            return false;
        }
        return orderId.equals(orderTrade.getOrderId());
    }
}
