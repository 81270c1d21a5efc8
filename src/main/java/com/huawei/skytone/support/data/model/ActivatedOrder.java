/*
 * Models an activated order. The order holds a trade record, a product, in-use and device flags,
 * times, remaining duration and traffic, a card id and shId. decode builds an order from a JSON
 * payload; it requires the product, trade, flags and times, and treats leftTraffic, shId and
 * cardId as optional. store and restore persist the order as a JSON string, keeping the nested
 * trade and product as their own stored strings. restore treats every plain field as optional and
 * defaults isCurrentDevice to 1. The match and check methods read the nested trade or product and
 * return false when these are null or the input is empty.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已激活的订单。
 *
 */
public class ActivatedOrder implements Serializable, Storable {

    private static final long serialVersionUID = 8780440934098616333L;

    private static final String TAG = "ActivatedOrder";

    /** 订单交易凭证。 */
    private OrderTrade orderTrade;

    /** 订单商品信息。 */
    private Product product;

    /** 订单当前使用标志（1：正在用）。 */
    private int isCurrent;

    /** 订单的创建时间。 */
    private String createTime;

    /** 订单的结束时间。 */
    private String endTime;

    /** UpdateTime. */
    private String updateTime;

    /** 订单剩余时长。 */
    private long leftTime;

    /** 订单剩余流量 */
    private long leftTraffic;

    /** cardid. */
    private String cardId;

    /** 是否是当前正在使用的设备 */
    private int isCurrentDevice;

    /**
     * Read with optString in both decode and restore, so it becomes an empty string, not null,
     * when the key is absent.
     */
    private String shId;

    public long getLeftTraffic() {
        return leftTraffic;
    }

    public void setLeftTraffic(long leftTraffic) {
        this.leftTraffic = leftTraffic;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getIsCurrentDevice() {
        return isCurrentDevice;
    }

    /**
     * 订单当前使用标志（1：正在用）。
     */
    private static final int CURRENT_USING = 1;

    /**
     * shId.
     * @return shId
     */
    public String getShId() {
        return shId;
    }

    /**
     * shId.
     * @param shId shId
     */
    public void setShId(String shId) {
        this.shId = shId;
    }

    /**
     * JSONObject decode化。
     *
     * @param jsonObj JSONObject
     * @return ActivatedOrder
     * @throws JSONException JSONException
     */
    public static ActivatedOrder decode(JSONObject jsonObj) throws JSONException {
        ActivatedOrder activatedOrder = new ActivatedOrder();
        // product is decoded first because OrderTrade.decode takes it as an argument; swapping the
        // two lines would pass null.
        activatedOrder.product = Product.decode(jsonObj.getJSONObject("product"));
        activatedOrder.orderTrade = OrderTrade.decode(jsonObj.getJSONObject("orderTrade"), activatedOrder.product);
        activatedOrder.isCurrent = jsonObj.getInt("isCurrent");
        activatedOrder.createTime = jsonObj.getString("createTime");
        activatedOrder.endTime = jsonObj.getString("endTime");
        activatedOrder.updateTime = jsonObj.getString("updateTime");
        activatedOrder.leftTime = jsonObj.getLong("leftTime");
        // optLong gives 0 when leftTraffic is missing, unlike leftTime above, which must be
        // present.
        activatedOrder.leftTraffic = jsonObj.optLong("leftTraffic");
        // Required here, while restore falls back to 1 for the same key.
        activatedOrder.isCurrentDevice = jsonObj.getInt("isCurrentDevice");
        activatedOrder.shId = jsonObj.optString("shId");
        activatedOrder.cardId = jsonObj.optString("cardId");
        return activatedOrder;
    }

    /**
     * JSONObject decode化。
     *
     * @param jsonArray JSONArray
     * @return ActivatedOrder列表
     * @throws JSONException JSONException
     */
    public static List<ActivatedOrder> decodeList(JSONArray jsonArray) throws JSONException {
        List<ActivatedOrder> activatedOrders = new ArrayList<>();
        // A null array gives an empty list instead of throwing.
        if (jsonArray == null) {
            return activatedOrders;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // The first bad element aborts the loop; its JSONException propagates and the partial
            // list is dropped.
            activatedOrders.add(decode(jsonArray.getJSONObject(i)));
        }

        return activatedOrders;
    }

    /**
     * 获取订单交易凭证的getter方法。
     *
     * @return OrderTrade
     */
    public OrderTrade getOrderTrade() {
        return orderTrade;
    }

    /**
     * 设定订单交易凭证的setter方法。
     *
     * @param orderTrade OrderTrade
     */
    public void setOrderTrade(OrderTrade orderTrade) {
        this.orderTrade = orderTrade;
    }

    /**
     * 获取订单商品信息的getter方法。
     *
     * @return Product
     */
    public Product getProduct() {
        return product;
    }

    /**
     * 设定订单商品信息的setter方法。
     *
     * @param product Product
     */
    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * 获取订单当前使用标志的getter方法。
     *
     * @return isCurrent
     */
    public int getIsCurrent() {
        return isCurrent;
    }

    /**
     * setIsCurrent.
     *
     * @param isCurrent isCurrent
     */
    public void setIsCurrent(int isCurrent) {
        this.isCurrent = isCurrent;
    }

    /**
     * 订单是否正在使用。
     *
     * @return 订单是否正在使用
     */
    public boolean isCurrentUsing() {
        // Only 1 counts as in use; any other value gives false.
        return isCurrent == CURRENT_USING;
    }

    /**
     * createTime。
     *
     * @return createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * createTime 设置。
     *
     * @param createTime createTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * endTime。
     *
     * @return endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * endTime 设置。
     *
     * @param endTime endTime
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * updateTime。
     *
     * @return updateTime
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * updateTime 设置。
     *
     * @param updateTime updateTime
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * leftTime.
     *
     * @return leftTime
     */
    public long getLeftTime() {
        return leftTime;
    }

    /**
     * setLeftTime 设置。
     *
     * @param leftTime leftTime
     */
    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            if (null != this.orderTrade) {
                // Nested objects are written as their own stored strings, and each key is omitted
                // when its object is null.
                object.put("orderTrade", orderTrade.store());
            }
            if (null != product) {
                object.put("product", product.store());
            }
            object.put("isCurrent", isCurrent);
            object.put("createTime", createTime);
            object.put("endTime", endTime);
            object.put("updateTime", updateTime);
            object.put("leftTime", leftTime);
            object.put("isCurrentDevice", isCurrentDevice);
            // A null shId is dropped by put; restore then reads the absent key back as an empty
            // string.
            object.put("shId", shId);
            // cardId is written only when non-empty; restore's optString turns the absent key into
            // an empty string.
            if (!StringUtils.isEmpty(cardId)) {
                object.put("cardId", cardId);
            }
            object.put("leftTraffic", leftTraffic);
        } catch (JSONException e) {
            Logger.e(TAG, "ActivatedOrder Store to JSONObject failed for JSONException: ");
            // Returns null on failure rather than a partial JSON string.
            return null;
        }
        return object.toString();
    }

    @Override
    public void restore(String json) {
        // A null or empty input leaves every field unchanged.
        if (StringUtils.isEmpty(json)) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("orderTrade")) {
                // Unlike decode, the restored trade is not given the product; it is rebuilt from
                // its own stored string alone, and only when the key exists.
                orderTrade = new OrderTrade();
                // A JSONException here skips every assignment that follows, so those fields keep
                // their earlier values.
                orderTrade.restore(jsonObj.getString("orderTrade"));
            }
            if (jsonObj.has("product")) {
                product = new Product();
                product.restore(jsonObj.getString("product"));
            }
            isCurrent = jsonObj.optInt("isCurrent");
            createTime = jsonObj.optString("createTime");
            endTime = jsonObj.optString("endTime");
            updateTime = jsonObj.optString("updateTime");
            leftTime = jsonObj.optLong("leftTime");
            leftTraffic = jsonObj.optLong("leftTraffic");
            // The default 1 means an order stored without this key restores as set to this device,
            // so isOrderSetToCurrentDevice returns true.
            isCurrentDevice = jsonObj.optInt("isCurrentDevice",1);
            shId = jsonObj.optString("shId");
            cardId = jsonObj.optString("cardId");
        } catch (JSONException e) {
            // Only logs; fields assigned before the failure keep their new values.
            Logger.e(TAG, "ActivatedOrder Restore " + getClass().getSimpleName()
                    + " failed! For the JSONException: ");
        }
    }

    /**
     * 是否与之匹配.
     *
     * @param orderId orderId
     * @return boolean 是否匹配
     */
    public boolean isOrderIdMatch(String orderId) {
        // The stored order id and the argument must both be non-empty; two empty ids do not match.
        if (null == orderTrade || TextUtils.isEmpty(orderTrade.getOrderId())) {
            return false;
        }
        if (TextUtils.isEmpty(orderId)) {
            return false;
        }
        return orderId.equals(orderTrade.getOrderId());
    }


    /**
     * 是否与之匹配.
     *
     * @param accountId accountId
     * @return boolean 是否匹配
     */
    public boolean isAccountIdMatch(String accountId) {
        // Same rule as isOrderIdMatch, applied to the account id held by the trade.
        if (null == orderTrade || TextUtils.isEmpty(orderTrade.getAccountId())) {
            return false;
        }
        if (TextUtils.isEmpty(accountId)) {
            return false;
        }
        return accountId.equals(orderTrade.getAccountId());
    }

    /**
     * 订单是否在本机使用
     * @return boolean
     */
    public boolean isOrderSetToCurrentDevice () {
        // Only 1 counts; for example, a decoded value of 0 or 2 gives false.
        return 1 == isCurrentDevice;
    }

    /**
     * 是否有试用商品订单信息.
     *
     * @return boolean 是否有试用商品
     */
    public boolean isTrialOrder() {
        // 订单类型4为试用商品
        return (null != orderTrade && orderTrade.getOrderType() == 4);
    }

    /**
     * 是否包含指定国家码。
     * @param mcc mcc
     * @return 是否包含指定国家码
     */
    public boolean isContainsCoverage(String mcc) {
        // Guards against a missing product or an empty country code before delegating to the
        // product.
        if (null == product || StringUtils.isEmpty(mcc)) {
            return false;
        }

        return product.isContainsCoverage(mcc);
    }
}
