/*
 * Keeps the current alert mcc and its time, and converts them to and from a JSON string with the
 * keys alert_cur_mcc and alert_cur_time. The getter passes the mcc through
 * CoverageMgr.getMasterMcc, so callers do not see the raw stored field.
 */
package com.huawei.android.vsim.alert.model;

import android.text.TextUtils;

import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CurAlertRecord implements Serializable, Storable {

    private static final long serialVersionUID = -4755467065009518366L;

    private static final String TAG = "LastAlertRecord";

    private String curMcc = "";

    private long curTime = 0;

    public CurAlertRecord() {
    }

    public CurAlertRecord(String mcc, long time) {
        this.curMcc = mcc;
        this.curTime = time;
    }

    /**
     * Returns null instead of JSON if a put fails, so callers that persist the result must handle
     * a null string.
     */
    @Override
    public String store() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("alert_cur_mcc", curMcc);
            obj.put("alert_cur_time", curTime);
        } catch (JSONException e) {
            LogX.e(TAG, "Store CurAlertRecord to JSONObject failed for JSONException.");
            return null;
        }
        return obj.toString();
    }

    /**
     * A null or empty string, or text that does not parse as JSON, leaves both fields unchanged. A
     * parsed object with a missing key sets the mcc to an empty string and the time to 0.
     */
    @Override
    public void restore(String storeString) {
        if (TextUtils.isEmpty(storeString)) {
            LogX.e(TAG, "Restore CurAlertRecord failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject obj = new JSONObject(storeString);
            curMcc = obj.optString("alert_cur_mcc");
            curTime = obj.optLong("alert_cur_time",0);
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed! For the JSONException. ");
        }
    }

    /**
     * Returns the mapped value, so after setCurMcc("x") this may not equal "x".
     */
    public String getCurMcc() {
        return CoverageMgr.getMasterMcc(curMcc);
    }

    public void setCurMcc(String curMcc) {
        this.curMcc = curMcc;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }
}
