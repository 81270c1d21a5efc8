/*
 * Remembers the mcc, result code and time of the latest automatic execution, and converts them to
 * and from JSON. AlertCache keeps one instance under auto_exe_record, returns its time from
 * getAutoExeTime, and drops it once the network has moved away for long enough.
 */
package com.huawei.android.vsim.alert.model;

import android.text.TextUtils;

import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每次自动执行后记录所在网络
 */
public class AutoExeRecord implements Serializable, Storable {
    private static final long serialVersionUID = -7248654344964147195L;

    /**
     * Result codes kept in lastExeRet; AlertCache passes them in through saveExeResult.
     */
    public static final int DEFAULT = 0;

    public static final int EXE_FAIL_PRELOAD_SLAVE = 2;

    public static final int EXE_FAIL_NO_SLAVE = 3;

    public static final int EXE_SUCCESS = 1;

    public static final int EXE_INTERRUPTED = -1;

    /**
     * 30 minutes in milliseconds (30 × 60 × 1000 = 1,800,000); AlertCache clears the record when
     * the current mcc no longer starts with getLastMcc() and at least this long has passed since
     * lastExeTime.
     */
    public static final long CLEAR_RECORD_INTERNAL = 30 * 60 * 1000L;

    private static final String TAG = "AutoExeRecord";

    /**
     * 上一次使用的网络mcc
     */
    private String lastMcc = "";

    /**
     * 上一次自动执行结果
     */
    private int lastExeRet;

    /**
     * 上一次自动执行时间
     */
    private long lastExeTime = 0;

    public AutoExeRecord() {
    }

    public AutoExeRecord(String mcc, int result, long time) {
        this.lastMcc = mcc;
        this.lastExeRet = result;
        this.lastExeTime = time;
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("last_mcc", lastMcc);
            jsonObject.put("last_exe_result", lastExeRet);
            jsonObject.put("last_exe_time", lastExeTime);
        } catch (JSONException e) {
            LogX.e(TAG, "Store AutoExeRecord to JSONObject failed for JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void restore(String str) {
        if (TextUtils.isEmpty(str)) {
            LogX.e(TAG, "Restore AutoExeRecord failed! For the store string is null or empty!");
            return;
        }
        // Every key is read with a default, so only malformed JSON throws; a missing key yields an
        // empty mcc, DEFAULT as result and a time of 0.
        try {
            JSONObject jsonObject = new JSONObject(str);
            lastMcc = jsonObject.optString("last_mcc");
            lastExeRet = jsonObject.optInt("last_exe_result", DEFAULT);
            lastExeTime = jsonObject.optLong("last_exe_time", 0);
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed! For the JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getLastMcc() {
        // Returns the stored mcc mapped through CoverageMgr.getMasterMcc, the same mapping
        // AlertCache applies when matching alert records.
        return CoverageMgr.getMasterMcc(lastMcc);
    }

    public int getLastExeRet() {
        return lastExeRet;
    }

    public long getLastExeTime() {
        return lastExeTime;
    }
}
