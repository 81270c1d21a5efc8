/*
 * Holds the persisted fake-wifi record: current state id, hashed BSSID, last authorization state
 * id and a timestamp. The record is kept as one JSON string through VSimSpManager, loaded by the
 * constructor and stored by FakeWifiStateManager after each state change.
 */
package com.huawei.android.vsim.fakewifistate;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FakeWifiStateData {
    private static final String TAG = "FakeWifiStateData";

    private int status;

    private String bssId;

    private int authStatus;

    private long ts;

    public FakeWifiStateData() {
        // With nothing stored, every field keeps its Java default, so authStatus starts at 0, not
        // StateTag.UNKNOWN.
        restore();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBssId() {
        return bssId;
    }

    public void setBssId(String bssId) {
        this.bssId = bssId;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    /**
     * 保存.
     */
    public void store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            // org.json drops a key whose value is null, so a cleared BSSID is not written and
            // comes back from optString as an empty string, not null.
            jsonObject.put("bssid", bssId);
            jsonObject.put("ts", ts);
            jsonObject.put("authStatus", authStatus);
            VSimSpManager.getInstance().setFakeWifiState(jsonObject.toString());
        } catch (JSONException e) {
            Logger.e(TAG, "occur error while store data");
        }
    }

    /**
     * 恢复.
     */
    public void restore() {
        LogX.d(TAG, "restore begin");
        String json = VSimSpManager.getInstance().getFakeWifiState();

        if (TextUtils.isEmpty(json)) {
            LogX.i(TAG, "last fake wifi data is empty");
            return;
        }

        try {
            // A malformed string throws here, before any field is assigned, so all four fields
            // keep their earlier values.
            JSONObject jsonObject = new JSONObject(json);
            status = jsonObject.optInt("status");
            authStatus = jsonObject.optInt("authStatus", StateTag.UNKNOWN);
            bssId = jsonObject.optString("bssid");
            ts = jsonObject.optLong("ts");
        } catch (JSONException e) {
            Logger.e(TAG, "occur error while restore data");
        }

        LogX.d(TAG, "restore end");
    }

    /**
     * Copies only the BSSID and timestamp; the manager sets status and authStatus itself.
     */
    public void copy(FakeWifiStateData data) {
        this.bssId = data.bssId;
        this.ts = data.ts;
    }

    public void update(String bssid, long ts) {
        this.bssId = bssid;
        this.ts = ts;
    }

    /**
     * status is left untouched; the manager sets it separately before calling this.
     */
    public void clear() {
        this.bssId = null;
        this.ts = 0;
        this.authStatus = StateTag.UNKNOWN;
    }
}
