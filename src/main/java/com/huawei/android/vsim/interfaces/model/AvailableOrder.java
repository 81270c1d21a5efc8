/*
 * Models an order that is available to activate: its OrderTrade, its Product and an optional
 * ArrivalExecuteStatus. decode and decodeList read server JSON and require orderTrade and product
 * but not the arrival status. store and restore write the three parts as nested stored strings and
 * read them back for persistence. isIdMatch compares an order id with the one in orderTrade.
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
 * 数据卡可用的订单信息(开通可用)
 * 
 */
public class AvailableOrder implements Serializable, Storable {

    private static final long serialVersionUID = 8780440934098616333L;

    private static final String TAG = "AvailableOrder";

    private OrderTrade orderTrade;

    private Product product;

    private ArrivalExecuteStatus arrivalExecuteStatus;

    /**
     * 解析订单信息(开通可用)
     * 
     * @param jsonObject jsonObject
     * @return 订单信息(开通可用)
     * @throws JSONException JSONException
     */
    public static AvailableOrder decode(JSONObject jsonObject) throws JSONException {
        AvailableOrder availableOrder = new AvailableOrder();
        availableOrder.setOrderTrade(OrderTrade.decode(jsonObject.getJSONObject("orderTrade")));
        availableOrder.setProduct(Product.decode(jsonObject.getJSONObject("product")));
        // optJSONObject gives null for a missing key, and ArrivalExecuteStatus.decode then returns
        // null. An absent arrival status therefore leaves the field null instead of failing the
        // decode.
        availableOrder.setArrivalExecuteStatus(ArrivalExecuteStatus.decode(jsonObject.optJSONObject("arrivalExecuteStatus")));
        return availableOrder;
    }

    /**
     * 解析订单列表(开通可用)
     * 
     * @param orderInfoArray orderInfoArray
     * @return 订单列表(开通可用)
     * @throws JSONException JSONException
     */
    public static List<AvailableOrder> decodeList(JSONArray orderInfoArray) throws JSONException {
        List<AvailableOrder> availableOrderList = new ArrayList<AvailableOrder>();
        // A null array returns an empty list rather than null.
        if (orderInfoArray == null) {
            return availableOrderList;
        }
        for (int index = 0; index < orderInfoArray.length(); index++) {
            // A single element that fails to decode throws, and the partly built list is dropped.
            availableOrderList.add(AvailableOrder.decode(orderInfoArray.getJSONObject(index)));
        }
        return availableOrderList;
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
     * @param product  product
     */
    public void setProduct(Product product) {
        this.product = product;
    }

    public ArrivalExecuteStatus getArrivalExecuteStatus() {
        return arrivalExecuteStatus;
    }

    /**
     * setArrivalExecuteStatus
     * 
     * @param arrivalExecuteStatus  arrivalExecuteStatus
     */
    public void setArrivalExecuteStatus(ArrivalExecuteStatus arrivalExecuteStatus) {
        this.arrivalExecuteStatus = arrivalExecuteStatus;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            // Each part is stored only when non-null, as the string its own store method returns.
            if (orderTrade != null) {
                object.put("orderTrade", orderTrade.store());
            }
            if (product != null) {
                object.put("product", product.store());
            }
            if (arrivalExecuteStatus != null) {
                // The stored key is "ArrivalExecuteStatus" with a capital A, unlike the
                // "arrivalExecuteStatus" key that decode reads. restore uses the same capitalised
                // key to read it back.
                object.put("ArrivalExecuteStatus", arrivalExecuteStatus.store());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            // Returns null on failure, not partial JSON.
            return null;
        }
        return object.toString();
    }

    @Override
    public void restore(String store) {
        // Null or empty input is logged, and nothing is changed.
        if (StringUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore AvailableOrder failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject object = new JSONObject(store);
            // A part whose key is missing is not cleared, so the object keeps whatever it held
            // before.
            if (object.has("orderTrade")) {
                this.orderTrade = new OrderTrade();
                this.orderTrade.restore(object.getString("orderTrade"));
            }
            if (object.has("product")) {
                this.product = new Product();
                this.product.restore(object.getString("product"));
            }
            if (object.has("ArrivalExecuteStatus")) {
                this.arrivalExecuteStatus = new ArrivalExecuteStatus();
                this.arrivalExecuteStatus.restore(object.getString("ArrivalExecuteStatus"));
            }

        } catch (JSONException e) {
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the JSONException: " + e.getMessage());
        }
    }

    /**
     * isIdMatch
     * 
     * @param orderId  orderId
     * @return bool
     */
    public boolean isIdMatch(String orderId) {
        // Null or empty ids on either side never match. Otherwise the match is an exact,
        // case-sensitive equals.
        if (orderTrade == null || TextUtils.isEmpty(orderTrade.getOrderId())
                || TextUtils.isEmpty(orderId)) {
            return false;
        }
        return orderId.equals(orderTrade.getOrderId());
    }
}
