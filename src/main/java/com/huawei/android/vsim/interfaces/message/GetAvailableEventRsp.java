/*
 * Decodes the auto-event response into flags and ID lists. decode reads the "events" array, and
 * decodeArray sorts each event by its "type". Order-like types set autoOrder, and type 4 also sets
 * usedOrder. Types 2 and 3 carry a nested JSON string whose coupon or order IDs fill couponList or
 * orderList. Getters then expose the results.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取优惠码配置事件应答消息类
 *
 */
public class GetAvailableEventRsp extends VSimResponse {

    /**
     * Codes 1, 4, 5 and 6 set autoOrder, 2 fills couponList, and 3 fills orderList.
     */
    private static final int TYPE_AUTO_ORDER = 1;
    private static final int TYPE_AVAILABLE_COUPON = 2;
    private static final int TYPE_AVAILABLE_ORDER = 3;
    private static final int TYPE_USED_ORDER = 4;
    private static final int TYPE_ARRIVAL_EXE_COUPON = 5;
    private static final int TYPE_ARRIVAL_EXE_ORDER = 6;

    /**
     * Both lists start empty and are cleared before each fill, so a later event of the same type
     * replaces an earlier one.
     */
    private List<String> couponList = new ArrayList<String>(0);
    private List<String> orderList = new ArrayList<String>(0);
    private boolean autoOrder;
    private boolean usedOrder;
    /**
     * Holds the raw events array; it stays empty when the code is non-zero or "events" is absent.
     */
    private JSONArray mEventsArray = new JSONArray();

    @Override
    public JSONObject decode(String body) throws VSimException {
        try {
            JSONObject json = super.decode(body);
            if (getCode() != 0) {
                return null;
            }

            // Without an "events" key, the flags stay false and the lists stay empty; decode
            // returns null in every case.
            if (!json.has("events")) {
                return null;
            }

            mEventsArray = json.getJSONArray("events");
            decodeArray(mEventsArray);
        } catch (JSONException e) {
            throw new VSimException("JSONException in parse autoevent: " + e.getMessage());
        }

        return null;
    }

    private void decodeArray(JSONArray jsonArray) throws JSONException {
        int len = jsonArray.length();
        // Example: [{type:1},{type:2,value:"{\"couponID\":[\"a\"]}"}] sets autoOrder true and
        // couponList to [a].
        for (int i = 0; i < len; i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            int type = object.getInt("type");
            if (type == TYPE_AUTO_ORDER || type == TYPE_USED_ORDER || type == TYPE_ARRIVAL_EXE_COUPON ||
                type == TYPE_ARRIVAL_EXE_ORDER) {
                autoOrder = true;
                if (type == TYPE_USED_ORDER) {
                    usedOrder = true;
                }
            } else if (type == TYPE_AVAILABLE_COUPON) {
                String coupons = object.getString("value");
                decodeCouponList(coupons);
            } else if (type == TYPE_AVAILABLE_ORDER) {
                String orders = object.getString("value");
                decodeOrderList(orders);
            } else {
                // An unmatched type ends the loop, so later events are skipped; types [1, 9, 2]
                // set autoOrder but leave couponList empty.
                LogX.d("VSimResponse", "no match event type");
                break;
            }
        }
    }

    private void decodeOrderList(String json) throws JSONException {
        orderList.clear();
        // The "value" is itself a JSON string and is parsed again; a missing "orderID" key throws
        // JSONException, which decode rewraps.
        JSONObject object = new JSONObject(json);
        JSONArray orderArray = object.getJSONArray("orderID");
        int len = orderArray.length();
        for (int i = 0; i < len; i++) {
            orderList.add(orderArray.getString(i));
        }
    }

    private void decodeCouponList(String json) throws JSONException {
        couponList.clear();
        // Same scheme as decodeOrderList, but reads the "couponID" array.
        JSONObject object = new JSONObject(json);
        JSONArray couponArray = object.getJSONArray("couponID");
        int len = couponArray.length();
        for (int i = 0; i < len; i++) {
            couponList.add(couponArray.getString(i));
        }
    }

    public boolean hasAutoOrder() {
        return autoOrder;
    }

    /**
     * 是否有已订购订单
     *
     * @return 是否有已订购订单
     */
    public boolean hasUsedOrder() {
        return usedOrder;
    }

    public List<String> getCouponList() {
        return couponList;
    }

    public List<String> getOrderList() {
        return orderList;
    }

    /**
     * True when either list is non-empty; the autoOrder and usedOrder flags do not count.
     */
    public boolean hasAvailableEvent() {
        return (!orderList.isEmpty() || !couponList.isEmpty());
    }

    public JSONArray getEventsArray() {
        return mEventsArray;
    }
}
