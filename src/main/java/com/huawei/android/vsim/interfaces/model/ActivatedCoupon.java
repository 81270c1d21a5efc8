/*
 * Models a coupon that has taken effect. It holds its CouponInfo, an order id, a current-use flag,
 * three time strings and a remaining-time count. Server JSON enters through decode or decodeList,
 * which demand every key. store and restore turn the object into a JSON string and back, reading
 * leniently, for local persistence. The two paths use different order-id keys: "orderID" for
 * decode and "orderId" for store and restore. isIdMatch passes the coupon-id comparison to the
 * nested CouponInfo.
 */
package com.huawei.android.vsim.interfaces.model;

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
 * 数据卡已生效的优惠券信息
 * 
 */
public class ActivatedCoupon implements Serializable, Storable {
    private static final long serialVersionUID = 1569483100674722613L;

    /**
     * An isCurrent equal to this value marks the coupon as the one in use. Any other value,
     * including the default 0, means it is not in use.
     */
    private static final int CURRENT_USING = 1;

    private static final String TAG = "ActivatedCoupon";

    private CouponInfo couponInfo;

    private String orderId;

    private int isCurrent;

    private String createTime;

    private String endTime;

    private String updateTime;

    /**
     * Kept as a long, unlike the other time fields, which are strings copied as they come.
     */
    private long leftTime;

    /**
     * 解析优惠券信息(已生效)
     * 
     * @param jsonObject  jsonObject
     * @return 优惠券信息(已生效)
     * @throws JSONException JSONException
     */
    public static ActivatedCoupon decode(JSONObject jsonObject) throws JSONException {
        // Every get call throws JSONException on a missing key, so one absent field aborts the
        // whole decode. The nested couponInfo is decoded first.
        ActivatedCoupon activatedCoupon = new ActivatedCoupon();
        activatedCoupon.setCouponInfo(CouponInfo.decode(jsonObject.getJSONObject("couponInfo")));
        activatedCoupon.setOrderId(jsonObject.getString("orderID"));
        activatedCoupon.setIsCurrent(jsonObject.getInt("isCurrent"));
        activatedCoupon.setCreateTime(jsonObject.getString("createTime"));
        activatedCoupon.setEndTime(jsonObject.getString("endTime"));
        activatedCoupon.setUpdateTime(jsonObject.getString("updateTime"));
        activatedCoupon.setLeftTime(jsonObject.getLong("leftTime"));
        return activatedCoupon;
    }

    /**
     * 解析优惠券列表(已生效)
     * 
     * @param couponInfoArray  couponInfoArray
     * @return 优惠券列表(已生效)
     * @throws JSONException JSONException
     */
    public static List<ActivatedCoupon> decodeList(JSONArray couponInfoArray) throws JSONException {
        List<ActivatedCoupon> activatedCouponList = new ArrayList<ActivatedCoupon>();
        // A null array yields an empty, mutable list rather than null.
        if (couponInfoArray == null) {
            return activatedCouponList;
        }
        for (int index = 0; index < couponInfoArray.length(); index++) {
            // An element that fails to decode throws out of the loop, so the caller gets no
            // partial list.
            activatedCouponList.add(ActivatedCoupon.decode(couponInfoArray.getJSONObject(index)));
        }
        return activatedCouponList;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    /**
     * setCouponInfo
     * 
     * @param couponInfo  couponInfo
     */
    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * setOrderId
     * 
     * @param orderId  orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getIsCurrent() {
        return isCurrent;
    }

    /**
     * isCurrentUsing
     * 
     * @return boolean
     */
    public boolean isCurrentUsing() {
        return this.isCurrent == CURRENT_USING;
    }

    /**
     * setIsCurrent
     * 
     * @param isCurrent  isCurrent
     */
    public void setIsCurrent(int isCurrent) {
        this.isCurrent = isCurrent;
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
            // couponInfo is written as the string returned by CouponInfo.store and is left out
            // when null. The other fields are always written.
            if (this.couponInfo != null) {
                object.put("couponInfo", this.couponInfo.store());
            }
            object.put("orderId", this.orderId);
            object.put("isCurrent", this.isCurrent);
            object.put("createTime", this.createTime);
            object.put("endTime", this.endTime);
            object.put("updateTime", this.updateTime);
            object.put("leftTime", this.leftTime);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            // Returning null, rather than a partial string, signals a failed store.
            return null;
        }
        return object.toString();
    }

    @Override
    public void restore(String store) {
        // A null or empty string is logged and leaves the object untouched.
        if (StringUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore ActivatedCoupon failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject object = new JSONObject(store);
            // A missing couponInfo key leaves the current couponInfo as it was rather than
            // clearing it.
            if (object.has("couponInfo")) {
                this.couponInfo = new CouponInfo();
                this.couponInfo.restore(object.getString("couponInfo"));
            }
            // The opt reads turn missing keys into "" for strings and 0 for numbers instead of
            // throwing as decode does.
            this.orderId = object.optString("orderId");
            this.isCurrent = object.optInt("isCurrent");
            this.createTime = object.optString("createTime");
            this.endTime = object.optString("endTime");
            this.updateTime = object.optString("updateTime");
            this.leftTime = object.optLong("leftTime");
        } catch (JSONException e) {
            // If parsing fails after some fields were set, those fields keep their new values.
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the JSONException: "
                    + e.getMessage());
        }
    }

    /**
     * isIdMatch
     * 
     * @param couponId  couponId
     * @return boolean
     */
    public boolean isIdMatch(String couponId) {
        // Without a couponInfo no id can match.
        if (this.couponInfo == null) {
            return false;
        }
        return this.couponInfo.isIdMatch(couponId);
    }

}
