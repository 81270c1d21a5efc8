package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单交易信息: 订单号, 类型, 有效期与所属账户
 */
public class OrderTrade implements Serializable, Storable {
    /**
     * 账户类型: 设备(IMEI)
     */
    public static final int ACCOUNT_TYPE_IMEI = 0;

    /**
     * 账户类型: 华为帐号
     */
    public static final int ACCOUNT_TYPE_UP = 2;

    private static final long serialVersionUID = -3126487596238119804L;

    private static final String TAG = "OrderTrade";

    private String orderId;

    /**
     * 订单类型, 见 {@link OrderInfo.OrderType}
     */
    private int orderType;

    private String name;

    private String orderTime;

    /**
     * 有效期类型: 1 相对, 2 绝对
     */
    private int validType;

    private String validBegin;

    private String validEnd;

    private String orderEndTime;

    private int accountType;

    private String accountId;

    private int count;

    private int days;

    private Product product;

    /**
     * 解码订单交易信息
     *
     * @param json 订单交易json
     * @param product 订单所属产品(已解码)
     * @return OrderTrade
     * @throws JSONException json为null时
     */
    public static OrderTrade decode(JSONObject json, Product product) throws JSONException {
        // Only a null object is an error. A missing key is not: optString gives "" and optInt
        // gives 0.
        if (json == null) {
            throw new JSONException("orderTrade is null");
        }
        OrderTrade trade = new OrderTrade();
        trade.orderId = json.optString("orderID");
        trade.orderType = json.optInt("orderType");
        trade.name = json.optString("name");
        trade.orderTime = json.optString("orderTime");
        trade.validType = json.optInt("validType");
        trade.validBegin = json.optString("validBegin");
        trade.validEnd = json.optString("validEnd");
        trade.orderEndTime = json.optString("orderEndTime");
        // A missing accountType means a device order and a missing accountID means "". With these
        // defaults, isHwAccountOrder() is false for data that lacks either key.
        trade.accountType = json.optInt("accountType", ACCOUNT_TYPE_IMEI);
        trade.accountId = json.optString("accountID", "");
        trade.count = json.optInt("count");
        trade.days = json.optInt("days");
        // The product is not read from json here; the caller decodes it and passes it in. store()
        // writes it under "product" so restore() can read it back.
        trade.product = product;
        return trade;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            object.put("orderID", orderId);
            object.put("orderType", orderType);
            object.put("name", name);
            object.put("orderTime", orderTime);
            object.put("validType", validType);
            object.put("validBegin", validBegin);
            object.put("validEnd", validEnd);
            object.put("orderEndTime", orderEndTime);
            object.put("accountType", accountType);
            object.put("accountID", accountId);
            object.put("count", count);
            object.put("days", days);
            // A null product leaves out the "product" key. restore() then leaves its own product
            // field as it was instead of clearing it.
            if (product != null) {
                object.put("product", product.store());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "store catch JSONException");
        }
        return object.toString();
    }

    @Override
    public void restore(String data) {
        // Empty data leaves every field unchanged.
        if (TextUtils.isEmpty(data)) {
            Logger.e(TAG, "restore failed, data is empty");
            return;
        }
        try {
            // Only this parse can throw before any field is set, so malformed data leaves every
            // field unchanged.
            JSONObject object = new JSONObject(data);
            // These keys, including the upper-case "ID" in "orderID" and "accountID", must match
            // store() and decode(). Renaming one makes stored orders read back as defaults.
            orderId = object.optString("orderID");
            orderType = object.optInt("orderType");
            name = object.optString("name");
            orderTime = object.optString("orderTime");
            validType = object.optInt("validType");
            validBegin = object.optString("validBegin");
            validEnd = object.optString("validEnd");
            orderEndTime = object.optString("orderEndTime");
            accountType = object.optInt("accountType", ACCOUNT_TYPE_IMEI);
            accountId = object.optString("accountID", "");
            count = object.optInt("count");
            days = object.optInt("days");
            if (object.has("product")) {
                product = new Product();
                // store() put the product as its own stored text, so it is read back as a string
                // and restored from that.
                product.restore(object.getString("product"));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "restore catch JSONException");
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getName() {
        return name;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getValidType() {
        return validType;
    }

    public String getValidBegin() {
        return validBegin;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public String getOrderEndTime() {
        return orderEndTime;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getCount() {
        return count;
    }

    public int getDays() {
        return days;
    }

    public Product getProduct() {
        return product;
    }

    /**
     * 华为帐号订单: 帐号类型为华为帐号且帐号id不为空
     *
     * @return true 华为帐号订单
     */
    public boolean isHwAccountOrder() {
        // Both conditions are needed. Type 2 with an empty id is neither an account order nor a
        // device order, and so is any type other than 0 or 2.
        return accountType == ACCOUNT_TYPE_UP && !TextUtils.isEmpty(accountId);
    }

    /**
     * 设备订单: 帐号类型为设备
     *
     * @return true 设备订单
     */
    public boolean isDeviceOrder() {
        // Only type 0 counts as a device order; the id is not checked.
        return accountType == ACCOUNT_TYPE_IMEI;
    }
}
