/*
 * Records one mcc together with a time as a trail entry, and converts it to and from JSON with the
 * keys "mcc" and "time". The fields are package-visible and start as null and 0 until they are set
 * or restored.
 */
package com.huawei.android.vsim.alert.model;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TrailMcc implements Serializable, Storable {

    private static final long serialVersionUID = 3030974154257195612L;

    private static final String TAG = "TrailMcc";

    String mcc;

    long time;

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String store() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mcc", mcc);
            obj.put("time", time);
        } catch (JSONException e) {
            LogX.e(TAG, "Store TrailMcc to JSONObject failed for JSONException.");
            return null;
        }
        return obj.toString();
    }

    @Override
    public void restore(String storeString) {
        // A null or empty input, or a JSON parse failure, keeps the existing mcc and time. A
        // missing key yields "" for the mcc and 0 for the time.
        if (TextUtils.isEmpty(storeString)) {
            LogX.e(TAG, "Restore TrailMcc failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject obj = new JSONObject(storeString);
            mcc = obj.optString("mcc");
            time = obj.optLong("time");
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed! For the JSONException");
        }
    }

    /**
     * Reuses store, so the string form is the JSON text, or null if a put failed.
     */
    @Override
    public String toString() {
        return this.store();
    }
}
