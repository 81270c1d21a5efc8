/*
 * Models an activated coupon and converts it between three forms. The coupon holds its coupon
 * info, order id, in-use and device flags, times and remaining duration. decode and decodeList
 * build objects from a JSON payload and throw JSONException on any missing required key. store and
 * restore turn the object into a JSON string and back, and restore tolerates missing keys. The two
 * JSON forms differ: decode reads the order id from orderID while store and restore use orderId,
 * and the nested coupon info is a JSON object in one form and a stored string in the other. The
 * match helpers return false instead of throwing when data is absent.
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
 * 已激活的激活券
 *
 */
public class ActivatedCoupon implements Serializable, Storable {

    private static final long serialVersionUID = 1569483100674722613L;
    private static final String TAG = "ActivatedCoupon";

    // 优惠券信息
    private CouponInfo couponInfo;

    // 订单id
    private String orderId = null;

    // 该券是否正在使用
    private int isCurrent;

    // 券的创建时间
    private String createTime;

    // 优惠券结束时间
    private String endTime;

    // 优惠券更新时间
    private String updateTime;

    // 优惠券剩余时长
    private long leftTime;

    // 当前设备是否使用
    private int isCurrentDevice;

    /** 优惠券使用中标志。 */
    private static final int CURRENT_USING = 1;

    /** 优惠券当前设备使用标志。 */
    private static final int CURRENT_DEVICE_USE = 1;

    /**
     * CouponInfo.
     *
     * @param couponInfo CouponInfo
     */
    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    /**
     * CreateTime.
     *
     * @param createTime CreateTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * setEndTime.
     *
     * @param endTime endTime
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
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
     * setIsCurrentDevice.
     * @param isCurrentDevice isCurrentDevice
     */
    public void setIsCurrentDevice(int isCurrentDevice) {
        this.isCurrentDevice = isCurrentDevice;
    }

    /**
     * setLeftTime.
     */
    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    /**
     * setOrderId.
     * @param orderId orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * setUpdateTime.
     * @param updateTime  updateTime
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * CouponInfo.
     *
     * @return CouponInfo
     */
    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    /**
     * OrderId.
     *
     * @return OrderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * getIsCurrent.
     *
     * @return getIsCurrent
     */
    public int getIsCurrent() {
        return isCurrent;
    }

    /**
     * CreateTime.
     *
     * @return CreateTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * getEndTime.
     *
     * @return getEndTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * getUpdateTime.
     *
     * @return getUpdateTime
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * getLeftTime.
     *
     * @return getLeftTime
     */
    public long getLeftTime() {
        return leftTime;
    }

    /**
     * getIsCurrentDevice.
     *
     * @return getIsCurrentDevice
     */
    public int getIsCurrentDevice() {
        return isCurrentDevice;
    }

    /**
     * JSONObject decode化。
     *
     * @param jsonObj JSONObject
     * @return ActivatedCoupon
     * @throws JSONException JSONException
     */
    public static ActivatedCoupon decode(JSONObject jsonObj) throws JSONException {
        // Every field uses a get* accessor, so a missing or wrongly typed key throws JSONException
        // and no partial object is returned.
        ActivatedCoupon activatedCoupon = new ActivatedCoupon();
        // couponInfo must be a nested JSON object here, not a string; CouponInfo.decode does the
        // inner parsing.
        activatedCoupon.couponInfo = CouponInfo.decode(jsonObj.getJSONObject("couponInfo"));
        // The payload key is orderID with a capital ID, while store and restore write and read
        // orderId.
        activatedCoupon.orderId = jsonObj.getString("orderID");
        activatedCoupon.isCurrent = jsonObj.getInt("isCurrent");
        activatedCoupon.createTime = jsonObj.getString("createTime");
        activatedCoupon.endTime = jsonObj.getString("endTime");
        activatedCoupon.updateTime = jsonObj.getString("updateTime");
        activatedCoupon.leftTime = jsonObj.getLong("leftTime");
        activatedCoupon.isCurrentDevice = jsonObj.getInt("isCurrentDevice");
        return activatedCoupon;
    }

    /**
     * JSONObject decode化。
     *
     * @param jsonArray JSONArray
     * @return List
     * @throws JSONException JSONException
     */
    public static List<ActivatedCoupon> decodeList(JSONArray jsonArray) throws JSONException {
        List<ActivatedCoupon> activatedCoupons = new ArrayList<>();
        // A null array gives an empty list instead of throwing.
        if (jsonArray == null) {
            return activatedCoupons;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // Decoding stops at the first bad element: its JSONException propagates and the
            // partial list is dropped.
            activatedCoupons.add(decode(jsonArray.getJSONObject(i)));
        }

        return activatedCoupons;
    }

    /**
     * 判断激活券是否正在使用。
     * @return 是否正在使用
     */
    public boolean isCurrentUsing() {
        // Only the value 1 counts as in use; 0 or any other value gives false.
        return  isCurrent == CURRENT_USING;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            if (null != couponInfo) {
                // The nested coupon goes in as its own stored string, not as a JSON object; when
                // couponInfo is null the key is left out.
                object.put("couponInfo", couponInfo.store());
            }
            // JSONObject.put with a null value removes the key, so a null orderId or time string
            // is simply absent from the output.
            object.put("orderId", orderId);
            object.put("isCurrent", isCurrent);
            object.put("createTime", createTime);
            object.put("endTime", endTime);
            object.put("updateTime", updateTime);
            object.put("leftTime", leftTime);
            object.put("isCurrentDevice", isCurrentDevice);

        } catch (JSONException e) {
            Logger.e(TAG, "ActivatedCoupon Store to JSONObject failed for JSONException: ");
            // Returns null on failure rather than a partial JSON string.
            return null;
        }
        return object.toString();
    }
    
    @Override
    public void restore(String storeInfo) {
        // A null or empty input leaves every field unchanged.
        if (StringUtils.isEmpty(storeInfo)) {
            Logger.e(TAG, "Restore ActivatedCoupon failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(storeInfo);
            // A fresh CouponInfo is made only when the key exists; otherwise any couponInfo
            // already held stays as it was.
            if (jsonObj.has("couponInfo")) {
                couponInfo = new CouponInfo();
                // A JSONException here skips every assignment after it, so those fields keep their
                // earlier values.
                couponInfo.restore(jsonObj.getString("couponInfo"));
            }
            // optString and optInt give an empty string and 0 for absent keys, so a missing
            // isCurrent restores as not in use.
            orderId = jsonObj.optString("orderId");
            isCurrent = jsonObj.optInt("isCurrent");
            createTime = jsonObj.optString("createTime");
            endTime = jsonObj.optString("endTime");
            updateTime = jsonObj.optString("updateTime");
            leftTime = jsonObj.optLong("leftTime");
            isCurrentDevice = jsonObj.optInt("isCurrentDevice");
        } catch (JSONException e) {
            // The debug log carries the exception message; the error log leaves it out.
            Logger.d(TAG, "Restore " + getClass().getSimpleName() + " failed! For the JSONException: "
                    + e.getMessage());
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the JSONException");
        }
    }

    /**
     * 通过传入couponId,判断couponId是否与之匹配.
     *
     * @param couponId couponId
     * @return boolean 是否匹配
     */
    public boolean isCouponIdMatch(String couponId) {
        if (couponInfo == null) {
            return false;
        }
        return couponInfo.isIdMatch(couponId);
    }

    /**
     * 通过传入orderId,判断orderId是否与之匹配.
     *
     * @param orderId orderId
     * @return boolean 是否匹配
     */
    public boolean isOrderIdMatch(String orderId) {
        // Both ids must be non-empty and equal; two empty ids never match.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(this.orderId)) {
            return false;
        }
        return this.orderId.equals(orderId);
    }
    /**
     * 是否包含指定国家码。
     * @param mcc  mcc
     * @return 是否包含指定国家码
     */
    public boolean isContainsCoverage(String mcc) {
        if (StringUtils.isEmpty(mcc) || couponInfo == null) {
            return false;
        }
        return couponInfo.isContainsCoverage(mcc);
    }

    /**
     * isCurrentDevice.
     *
     * @return isCurrentDevice
     */
    public boolean isCurrentDevice() {
        // Same rule as isCurrentUsing: only 1 counts as this device.
        return  isCurrentDevice == CURRENT_DEVICE_USE;
    }

    /**
     * AccountId是否匹配。
     *
     */
    public boolean isAccountIdMatch(String accountId) {
        // The short-circuit keeps CouponInfo.isAccountIdMatch from being called when couponInfo is
        // null.
        return (null != couponInfo) && couponInfo.isAccountIdMatch(accountId);
    }

}
