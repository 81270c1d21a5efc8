/*
 * Represents one unexpired order: its product, the order trade record, an optional instant-effect
 * status and a card id. decode and decodeList build instances from server JSON. store and restore
 * use a separate string form in which each nested object is kept as its own JSON string. The match
 * helpers compare ids against the trade record and pass coverage checks to the product.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户未过期订单解析对象
 * Note:不要随意更改去掉@Data
 */
@Data
public class AvailableOrder implements Serializable, Storable {

    private static final String TAG = "AvailableOrder";

    private static final long serialVersionUID = 8780440934098616333L;

    /**
     * 用户购买该产品对应的订单
     */
    private OrderTrade orderTrade;

    /**
     * 用户购买的产品信息
     */
    private Product product;

    /**
     * 该订单即时生效服务所支持的基站mnc
     */
    private ArrivalExecuteStatus arrivalExecuteStatus;

    private String cardId;

    /**
     * 解码 AvailableOrder
     *
     * @param jo 解析AvailableOrder的json入参
     */
    public static AvailableOrder decode(JSONObject jo) throws JSONException {
        AvailableOrder tmp = new AvailableOrder();
        // Product is decoded first because OrderTrade.decode takes the decoded product. Both keys
        // are required and throw when absent.
        tmp.product = Product.decode(jo.getJSONObject("product"));
        tmp.orderTrade = OrderTrade.decode(jo.getJSONObject("orderTrade"), tmp.product);
        // The status is optional: a missing object gives a null status through
        // ArrivalExecuteStatus.decode.
        tmp.arrivalExecuteStatus = ArrivalExecuteStatus.decode(jo.optJSONObject("arrivalExecuteStatus"));
        // optString leaves cardId as an empty string when the key is absent.
        tmp.cardId = jo.optString("cardId");
        return tmp;
    }

    /**
     * 解码 AvailableOrder的List
     *
     * @param jsonArray 解析AvailableOrder的json队列
     */
    public static List<AvailableOrder> decodeList(JSONArray jsonArray) throws JSONException {
        List<AvailableOrder> list = new ArrayList<>();
        // A null array yields an empty list, while a failing element throws and discards the items
        // decoded so far.
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(AvailableOrder.decode(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            if (orderTrade != null) {
                // Nested objects are written as their own JSON strings rather than as nested
                // objects, and restore reads them back with getString.
                object.put("orderTrade", orderTrade.store());
            }
            if (product != null) {
                object.put("product", product.store());
            }
            if (arrivalExecuteStatus != null) {
                // This capitalised key differs from the arrivalExecuteStatus key that decode
                // reads, so only restore reads this entry back.
                object.put("ArrivalExecuteStatus", arrivalExecuteStatus.store());
            }
            if (!StringUtils.isEmpty(cardId)) {
                object.put("cardId", cardId);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            return null;
        }
        return object.toString();
    }

    @Override
    public void restore(String store) {
        if (StringUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore AvailableOrder failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject object = new JSONObject(store);
            // Only keys that are present overwrite fields; absent ones keep their current values.
            if (object.has("orderTrade")) {
                orderTrade = new OrderTrade();
                orderTrade.restore(object.getString("orderTrade"));
            }
            if (object.has("product")) {
                product = new Product();
                product.restore(object.getString("product"));
            }
            if (object.has("ArrivalExecuteStatus")) {
                arrivalExecuteStatus = new ArrivalExecuteStatus();
                arrivalExecuteStatus.restore(object.getString("ArrivalExecuteStatus"));
            }
            if (object.has("cardId")) {
                cardId = object.optString("cardId");
            }
        } catch (JSONException e) {
            Logger.d(TAG, "Restore " + this.getClass().getSimpleName()
                + " failed! For the JSONException: " + e.getMessage());
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the JSONException");
        }
    }

    /**
     * isOrderIdMatch
     *
     * @param orderId 订单号
     * @return boolean
     */
    public boolean isOrderIdMatch(String orderId) {
        // Returns false when either id is null or empty, so two empty ids never count as a match.
        if ((orderTrade == null) || TextUtils.isEmpty(orderTrade.getOrderId()) || TextUtils.isEmpty(orderId)) {
            return false;
        }
        return orderId.equals(orderTrade.getOrderId());
    }

    /**
     * isAccountIdMatch
     * 判断用户是否匹配的tip
     *
     * @param accountId 字符串
     * @return boolean
     */
    public boolean isAccountIdMatch(String accountId) {
        // Applies the same rule as isOrderIdMatch to the account id of the trade record.
        if ((orderTrade == null) || TextUtils.isEmpty(orderTrade.getAccountId()) || TextUtils.isEmpty(accountId)) {
            return false;
        }
        return accountId.equals(orderTrade.getAccountId());
    }

    /**
     * 产品是否包含该运营商的覆盖
     *
     * @param mnc 运营商标识
     * @return true包含
     */
    public boolean isContainsCoverage(String mnc) {
        // A missing product or empty mnc returns false without consulting the product.
        if (product == null || StringUtils.isEmpty(mnc)) {
            return false;
        }
        return product.isContainsCoverage(mnc);
    }
}
