/*
 * Keeps the last alert mcc and its time, and converts them to and from JSON with the keys
 * alert_last_mcc and alert_last_time. It has the same layout as the current-alert record but uses
 * its own keys, so the two records do not overwrite each other's fields when read back.
 */
package com.huawei.android.vsim.alert.model;

import android.text.TextUtils;

import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LastAlertRecord implements Serializable, Storable {

    private static final long serialVersionUID = -1509422364333733603L;

    private static final String TAG = "LastAlertRecord";

    private String lastMcc = "";

    private long lastTime = 0;

    public LastAlertRecord() {
    }

    public LastAlertRecord(String mcc, long time) {
        this.lastMcc = mcc;
        this.lastTime = time;
    }

    /**
     * Returns null if a put throws JSONException, so whoever stores the result has to handle a
     * null string.
     */
    @Override
    public String store() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("alert_last_mcc", lastMcc);
            obj.put("alert_last_time", lastTime);
        } catch (JSONException e) {
            LogX.e(TAG, "Store LastAlertRecord to JSONObject failed for JSONException.");
            return null;
        }
        return obj.toString();
    }

    /**
     * An empty string or unparseable text leaves lastMcc and lastTime as they were. Absent keys in
     * valid JSON produce "" and 0, so "{}" clears a record that was built with the constructor.
     */
    @Override
    public void restore(String storeString) {
        if (TextUtils.isEmpty(storeString)) {
            LogX.e(TAG, "Restore LastAlertRecord failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject obj = new JSONObject(storeString);
            lastMcc = obj.optString("alert_last_mcc");
            lastTime = obj.optLong("alert_last_time",0);
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed! For the JSONException. ");
        }
    }

    /**
     * Returns the mcc mapped through CoverageMgr.getMasterMcc, while setLastMcc and store work on
     * the unmapped value.
     */
    public String getLastMcc() {
        return CoverageMgr.getMasterMcc(lastMcc);
    }

    public void setLastMcc(String lastMcc) {
        this.lastMcc = lastMcc;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
