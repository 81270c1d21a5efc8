/*
 * Holds one arrival-service entry (a used order, an arrival coupon or an arrival order) with its
 * ID, validity window and list of covered MCC strings. Server JSON enters through decode, which
 * reads keys that depend on the type. store and restore round-trip the object through a flat JSON
 * string with fixed keys ("type", "id", "validBegin", "validEnd", "validType", "coverages")
 * whatever the type. decodeMccArray is shared by decode and restore to refill the coverage list.
 * The isExperienceCoupon flag is set only through its setter and store does not write it, so it
 * does not survive a store/restore cycle.
 */
package com.huawei.skytone.model.arrival;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到达服务冲顶数据实体类
 *
 */
@Data
public class ArrivalServiceData implements Serializable, Storable {
    private static final long serialVersionUID = -8600865408038755087L;

    /**
     * 默认mcc
     */
    public static final String ALL_MCC = "000";

    // 类型：已用订单
    public static final int TYPE_USED_ORDER = 1;
    // 类型：到达执行卡券
    public static final int TYPE_ARRIVAL_EXE_COUPON = 2;
    // 类型：到达执行订单
    public static final int TYPE_ARRIVAL_EXE_ORDER = 3;

    // 有效类型：相对时间
    public static final int VALID_TYPE_RELATIVE = 1;
    // 有效类型：绝对时间
    public static final int VALID_TYPE_ABSOLUTE = 2;

    private static final String TAG = "ArrivalServiceData";

    /**
     * 该冲顶数据属于的类型
     */
    private int mType;

    /**
     * 是否为体验先享券
     */
    private boolean isExperienceCoupon;

    /**
     * 订单Id或Coupon的ID
     */
    private String mId;

    /**
     * 订单或该卡券的有效开始时间
     */
    private String mValidBegin;

    /**
     * 订单或该卡券的有效结束时间
     */
    private String mValidEnd;

    /**
     * 有效类型，相对时间或者绝对时间
     */
    private int mValidType;

    /**
     * 冲顶覆盖mcc
     */
    private List<String> mCoverageList = new ArrayList<>(0);

    /**
     * JSON数据转换成前台使用的冲顶数据模型
     *
     * @param arrivalServiceJsonObject 冲顶数据的JSON Object格式
     * @param type 所属类型
     * @return ArrivalServiceData对象，类型未知时返回null
     */
    public static ArrivalServiceData decode(JSONObject arrivalServiceJsonObject, int type)
        throws JSONException {
        // A fresh object is built per call. The coverage list is filled before the type check, so
        // an unknown type still parses "coverages" and can throw from it before returning null.
        ArrivalServiceData data = new ArrivalServiceData();
        data.mType = type;

        decodeMccArray(arrivalServiceJsonObject.optJSONArray("coverages"), data);

        // Used orders carry only orderID and endTime, so validType stays 0 and validBegin stays
        // null. The other two types need couponID or orderID, plus validType and validEnd. Any
        // missing required key makes getString or getInt throw JSONException out of decode.
        if (type == TYPE_USED_ORDER) {
            data.mId = arrivalServiceJsonObject.getString("orderID");
            data.mValidEnd = arrivalServiceJsonObject.getString("endTime");
        } else if (type == TYPE_ARRIVAL_EXE_COUPON) {
            data.mId = arrivalServiceJsonObject.getString("couponID");
            data.mValidType = arrivalServiceJsonObject.getInt("validType");
            // Unlike the required keys, a missing validBegin does not throw: optString yields an
            // empty string.
            data.mValidBegin = arrivalServiceJsonObject.optString("validBegin");
            data.mValidEnd = arrivalServiceJsonObject.getString("validEnd");
        } else if (type == TYPE_ARRIVAL_EXE_ORDER) {
            data.mId = arrivalServiceJsonObject.getString("orderID");
            data.mValidType = arrivalServiceJsonObject.getInt("validType");
            data.mValidBegin = arrivalServiceJsonObject.optString("validBegin");
            data.mValidEnd = arrivalServiceJsonObject.getString("validEnd");
        } else {
            return null;
        }

        return data;
    }

    private static void decodeMccArray(JSONArray mccJsonArray, ArrivalServiceData data)
        throws JSONException {
        // Clearing first makes decode and restore replace the existing MCC list rather than append
        // to it. A null array therefore leaves the list empty.
        data.mCoverageList.clear();
        if (mccJsonArray == null) {
            return;
        }

        int length = mccJsonArray.length();
        for (int i = 0; i < length; ++i) {
            data.mCoverageList.add(mccJsonArray.getString(i));
        }
    }

    /**
     * 转化为JSON字符串
     *
     * @return JSON字符串
     */
    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", this.mType);
            jsonObject.put("id", this.mId);
            jsonObject.put("validBegin", this.mValidBegin);
            jsonObject.put("validEnd", this.mValidEnd);
            jsonObject.put("validType", this.mValidType);
            // Whatever the type, the ID goes under the generic key "id", which restore reads back.
            // The stored string is therefore not in the server format that decode expects.
            jsonObject.put("coverages", new JSONArray(this.mCoverageList));
        } catch (JSONException e) {
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            Logger.e(TAG, "Store to JSONObject failed for JSONException ");
            // On failure the caller gets null instead of a JSON string.
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * 从JSON字符串恢复此类型的对象
     *
     * @param str JSON字符串
     */
    @Override
    public void restore(String str) {
        // Null or empty input leaves every field unchanged.
        if (TextUtils.isEmpty(str)) {
            Logger.e(TAG, "Restore ArrivalServiceData failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(str);
            // Fields are assigned one at a time. If "type", "id" or "coverages" is missing or
            // malformed, the JSONException is only logged and the earlier assignments stay,
            // leaving a partly restored object.
            this.mType = jsonObject.getInt("type");
            this.mId = jsonObject.getString("id");
            // When absent, validType falls back to 0 and the two time strings fall back to empty
            // strings.
            this.mValidType = jsonObject.optInt("validType");
            this.mValidBegin = jsonObject.optString("validBegin");
            this.mValidEnd = jsonObject.optString("validEnd");

            decodeMccArray(jsonObject.getJSONArray("coverages"), this);
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException");
            Logger.d(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }

    public int getType() {
        return mType;
    }

    public String getId() {
        return mId;
    }

    public String getValidBegin() {
        return mValidBegin;
    }

    public String getValidEnd() {
        return mValidEnd;
    }

    public int getValidType() {
        return mValidType;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this object's coverage.
     */
    public List<String> getCoverageList() {
        return mCoverageList;
    }

    /**
     * Each setter returns this so calls can be chained.
     */
    public ArrivalServiceData setType(int type) {
        this.mType = type;
        return this;
    }

    public ArrivalServiceData setExperienceCoupon(boolean isExperienceCoupon) {
        this.isExperienceCoupon = isExperienceCoupon;
        return this;
    }

    public ArrivalServiceData setId(String id) {
        this.mId = id;
        return this;
    }

    public ArrivalServiceData setValidBegin(String validBegin) {
        this.mValidBegin = validBegin;
        return this;
    }

    public ArrivalServiceData setValidEnd(String validEnd) {
        this.mValidEnd = validEnd;
        return this;
    }

    public ArrivalServiceData setValidType(int validType) {
        this.mValidType = validType;
        return this;
    }

    /**
     * Keeps the given list reference as is. A later restore clears and refills that same list
     * through decodeMccArray.
     */
    public ArrivalServiceData setCoverageList(List<String> coverageList) {
        this.mCoverageList = coverageList;
        return this;
    }
}
