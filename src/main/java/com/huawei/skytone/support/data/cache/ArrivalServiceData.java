/*
 * Holds one arrival service entry (a used order, an experience coupon or an experience order),
 * built from a server JSON object by decode and carried through its own flat JSON by store and
 * restore. decode picks its key names from the type: orders read orderID, coupons read couponID,
 * and the two experience kinds also read validType and validBegin. store writes a fixed set of
 * keys that restore reads back by the same names, so the two must change together. Both decode and
 * restore fill the coverage list through decodeMccArray, which clears it first.
 */
package com.huawei.skytone.support.data.cache;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.ToString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ArrivalServiceData
 */
@Data
@ToString
public class ArrivalServiceData implements Serializable, Storable {
    /**
     * Type codes passed to decode and kept in mType; decode returns null for any other value.
     */
    public static final int TYPE_USED_ORDER = 1;
    public static final int TYPE_ARRIVAL_EXE_COUPON = 2;
    public static final int TYPE_ARRIVAL_EXE_ORDER = 3;
    /**
     * Candidate values for mValidType; the code here only stores and returns them and never
     * interprets them.
     */
    public static final int VALID_TYPE_RELATIVE = 1;
    public static final int VALID_TYPE_ABSOLUTE = 2;

    private static final long serialVersionUID = -8600865408038755087L;

    private static final String TAG = "ArrivalServiceData";
    public static final String ALL_MCC = "000";

    private int mType;
    /**
     * Set only by setExperienceCoupon; store does not write it and restore does not read it, so it
     * is lost in a store/restore round trip.
     */
    private boolean isExperienceCoupon;
    private String mId;
    private String mValidBegin;
    private String mValidEnd;
    private int mValidType;
    /**
     * Starts empty so that decode and restore can clear and refill it in place.
     */
    private List<String> mCoverageList = new ArrayList<>(0);

    /**
     * Instantiates a new arrival service data.
     */
    public ArrivalServiceData() {

    }

    /**
     * decode
     */
    public static ArrivalServiceData decode(JSONObject jo, int type) throws JSONException {
        ArrivalServiceData arrivalServiceData = new ArrivalServiceData();
        arrivalServiceData.mType = type;
        // Coverages are parsed before the type is checked; a missing array just leaves the list
        // empty.
        decodeMccArray(jo.optJSONArray("coverages"), arrivalServiceData);
        // For example, type 2 requires couponID, validType and validEnd and reads validBegin only
        // if present; a missing required key throws JSONException to the caller. Type 1 sets no
        // validType, so it stays 0.
        if (type == TYPE_USED_ORDER) {
            arrivalServiceData.mId = jo.getString("orderID");
            arrivalServiceData.mValidEnd = jo.getString("endTime");
        } else if (type == TYPE_ARRIVAL_EXE_COUPON) {
            arrivalServiceData.mId = jo.getString("couponID");
            arrivalServiceData.mValidType = jo.getInt("validType");
            arrivalServiceData.mValidBegin = jo.optString("validBegin");
            arrivalServiceData.mValidEnd = jo.getString("validEnd");
        } else if (type == TYPE_ARRIVAL_EXE_ORDER) {
            arrivalServiceData.mId = jo.getString("orderID");
            arrivalServiceData.mValidType = jo.getInt("validType");
            arrivalServiceData.mValidBegin = jo.optString("validBegin");
            arrivalServiceData.mValidEnd = jo.getString("validEnd");
        } else {
            // An unknown type yields null rather than a partly filled object, so callers must
            // check for null.
            return null;
        }

        return arrivalServiceData;
    }

    private static void decodeMccArray(JSONArray ja, ArrivalServiceData arrivalServiceData)
            throws JSONException {
        // Clearing first makes restore on an existing instance replace its coverages instead of
        // appending to them.
        arrivalServiceData.mCoverageList.clear();
        if (ja == null) {
            return;
        }
        int length = ja.length();
        for (int i = 0; i < length; i++) {
            arrivalServiceData.mCoverageList.add(ja.getString(i));
        }
    }

    @Override
    public String store() {
        // These key names must match the ones restore reads.
        JSONObject others = new JSONObject();
        try {
            others.put("type", mType);
            others.put("id", mId);
            others.put("validBegin", mValidBegin);
            others.put("validEnd", mValidEnd);
            others.put("validType", mValidType);
            others.put("coverages", new JSONArray(mCoverageList));
        } catch (JSONException e) {
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            Logger.e(TAG, "Store to JSONObject failed for JSONException ");
            // On failure the caller gets null rather than a partial string; the exception detail
            // goes only to the debug log.
            return null;
        }
        return others.toString();
    }

    @Override
    public void restore(String storeString) {
        // A null or empty string leaves every field unchanged.
        if (TextUtils.isEmpty(storeString)) {
            Logger
                    .e(TAG,
                            "Restore ArrivalServiceData failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(storeString);
            // type and id are required, while the valid fields fall back to the opt defaults.
            // Fields are assigned in this order, so an exception partway through leaves the
            // earlier fields taken from the string and the later ones at their previous values.
            mType = jsonObject.getInt("type");
            mId = jsonObject.getString("id");
            mValidType = jsonObject.optInt("validType");
            mValidBegin = jsonObject.optString("validBegin");
            mValidEnd = jsonObject.optString("validEnd");
            // Unlike in decode, coverages is required here: getJSONArray throws when it is absent,
            // after the other fields have already been assigned.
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

    public List<String> getCoverageList() {
        return mCoverageList;
    }

    /**
     * Setters return this so calls can be chained, e.g. new
     * ArrivalServiceData().setType(TYPE_USED_ORDER).setId(id).
     */
    public ArrivalServiceData setType(int type) {
        this.mType = type;
        return this;
    }

    public ArrivalServiceData setExperienceCoupon(boolean experienceCoupon) {
        isExperienceCoupon = experienceCoupon;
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

    public ArrivalServiceData setCoverageList(List<String> coverageList) {
        // Keeps the caller's list itself, so a later restore clears and refills that same list.
        this.mCoverageList = coverageList;
        return this;
    }
}
