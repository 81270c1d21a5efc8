/*
 * Holds one alert record, an mcc, a time stamp, a type and a count, and turns it to and from a
 * JSON string. AlertCache keeps a list of these, finds one by master mcc and type, and saves the
 * list as a JSON array of store() strings, reading each back through the no-argument constructor
 * and restore().
 */
package com.huawei.android.vsim.alert.model;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Record of alert
 */
public class AlertRecord implements Serializable, Storable {
    private static final long serialVersionUID = -7071497818907168168L;
    private static final String TAG = "AlertRecord";

    // Current mcc
    private String mcc;

    // Current alert time
    private long time;

    // Alert type
    private int type;

    // Alert count in current mcc area
    private int alertCount;

    /**
     * AlertCache builds a replacement record carrying the old count and then raises it by one, so
     * an old count of 2 becomes 3 in the saved record.
     */
    AlertRecord(String mcc, long time, int type, int alertCount) {
        this.mcc = mcc;
        this.time = time;
        this.type = type;
        this.alertCount = alertCount;
    }

    AlertRecord() {
    }

    public static void save(String mcc, int type, long time) {
    }

    public static void clear() {
    }

    /**
     * Returns null instead of JSON when any put fails.
     */
    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("alert_mcc", mcc);
            jsonObject.put("alert_time_stamp", time);
            jsonObject.put("alert_type", type);
            jsonObject.put("alert_count", alertCount);
        } catch (JSONException e) {
            LogX.e(TAG, "Store AlertRecord to JSONObject failed for JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void restore(String str) {
        if (TextUtils.isEmpty(str)) {
            LogX.e(TAG, "Restore AlertRecord failed! For the store string is null or empty!");
            return;
        }
        // Fields are assigned in key order, so a missing or mistyped key leaves the ones before it
        // set and the rest at their previous values; an empty string changes nothing.
        try {
            JSONObject jsonObject = new JSONObject(str);
            mcc = jsonObject.getString("alert_mcc");
            time = jsonObject.getLong("alert_time_stamp");
            type = jsonObject.getInt("alert_type");
            alertCount = jsonObject.getInt("alert_count");
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed! For the JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getMcc() {
        return mcc;
    }

    public long getTime() {
        return time;
    }

    /**
     * get alert type
     *
     * @return AlertRecord type
     */
    public int getType() {
        return type;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }
}
