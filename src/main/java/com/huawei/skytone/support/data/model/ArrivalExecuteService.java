/*
 * Holds the four identifiers of one arrival-execute request (mcc, order, coupon and account) and
 * converts them to and from a flat JSON object with one string per field. decode builds a new
 * instance and lets JSONException escape, while restore fills an existing instance and only logs
 * failures. store writes the format that both of them read, so a renamed key must change in all
 * three places.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ArrivalExecuteService
 */
public class ArrivalExecuteService implements Serializable, Storable {

    private static final long serialVersionUID = -974032704630050081L;

    private static final String TAG = "ArrivalExecuteService";

    private String accountId;

    private String couponId;

    private String mcc;

    private String orderId;

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMcc() {
        return mcc;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponId() {
        return couponId;
    }

    /**
     * 解码 ArrivalExecuteService
     *
     * @param store 解码字符串
     * @return 订单状态信息
     */
    public static ArrivalExecuteService decode(String store) throws JSONException {
        // decode requires every key, because getString throws JSONException when a key is absent;
        // a non-string value such as a number is turned into its text.
        JSONObject object = new JSONObject(store);
        ArrivalExecuteService service = new ArrivalExecuteService();
        service.mcc = object.getString("mcc");
        service.orderId = object.getString("orderId");
        service.couponId = object.getString("couponId");
        service.accountId = object.getString("accountId");
        return service;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            // Putting a null value removes the key, so a null field leaves no entry, and a later
            // decode or restore of this string fails on that key.
            object.put("mcc", mcc);
            object.put("orderId", orderId);
            object.put("couponId", couponId);
            object.put("accountId", accountId);
        } catch (JSONException e) {
            Logger.e(TAG, "ArrivalExecuteService Store to JSONObject failed for JSONException: ");
            return null;
        }
        return object.toString();
    }

    @Override
    public void restore(String store) {
        if (TextUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore ArrivalExecuteService failed! For the store string is null or empty!");
            return;
        }
        try {
            // Fields are assigned one by one, so if a later key is missing, the earlier fields
            // already hold new values while the rest keep their old ones.
            JSONObject object = new JSONObject(store);
            mcc = object.getString("mcc");
            orderId = object.getString("orderId");
            couponId = object.getString("couponId");
            accountId = object.getString("accountId");
        } catch (JSONException e) {
            Logger.e(TAG, "ArrivalExecuteService Restore failed! For the JSONException.");
        }
    }
}
