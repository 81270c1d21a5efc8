/*
 * Describes one order. decode builds it from an org.json object whose keys are all lowercase
 * except simpleProductDesc, and callers read it through the getters.
 */
package com.huawei.skytone.support.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PresentOrder {
    // 订单号
    private String orderId;

    // 支付类型
    private int payType;

    // 支付信息
    private String payInfo;

    // 描述
    private String simpleProductDesc;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }


    public void setSimpleProductDesc(String simpleProductDesc) {
        this.simpleProductDesc = simpleProductDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getSimpleProductDesc() {
        return simpleProductDesc;
    }

    /**
     * "orderid" and "paytype" are required: getString or getInt throws JSONException if either is
     * missing or unconvertible.
     */
    public static PresentOrder decode(JSONObject jsonObject) throws JSONException {
        PresentOrder presentOrder = new PresentOrder();
        presentOrder.setOrderId(jsonObject.getString("orderid"));
        presentOrder.setPayType(jsonObject.getInt("paytype"));
        // optString yields an empty string instead of throwing, so payInfo and simpleProductDesc
        // are never null after decode.
        presentOrder.setPayInfo(jsonObject.optString("payinfo"));
        presentOrder.setSimpleProductDesc(jsonObject.optString("simpleProductDesc"));
        return presentOrder;
    }
}
