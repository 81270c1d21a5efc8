/*
 * Holds an mcc, a time stored as dialog_show_time and an optional oversea id, and converts them to
 * and from JSON. AlertCache keeps one map of these per inhibition type, keyed by getMcc(), and
 * saves each map as a JSON array of store() strings.
 */
package com.huawei.android.vsim.alert.model;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动执行抑制记录
 */
public class AutoExeInhibition implements Serializable, Storable {
    private static final long serialVersionUID = -8354646752468442666L;

    private static final String TAG = "AutoExeInhibition";

    private String mcc;

    private long time;

    private String overseaIdForAutoExe;

    public String getMcc() {
        return mcc;
    }

    public long getTime() {
        return time;
    }

    public String getOverseaIdForAutoExe() {
        return overseaIdForAutoExe;
    }

    public void setOverseaIdForAutoExe(String overseaIdForAutoExe) {
        this.overseaIdForAutoExe = overseaIdForAutoExe;
    }

    /**
     * AutoExeInhibition构造函数
     *
     * @param mcc mcc
     * @param time 记录时间
     * @param overseaIdForAutoExe 自动执行的oversea id
     */
    public AutoExeInhibition(String mcc, long time, String overseaIdForAutoExe) {
        this.mcc = mcc;
        this.time = time;
        this.overseaIdForAutoExe = overseaIdForAutoExe;
    }

    /**
     * Used by AlertCache before restore(); every field stays null or zero until then.
     */
    AutoExeInhibition() {

    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when the value is null, so a null mcc or
            // oversea id is simply absent from the output.
            jsonObject.put("mcc", mcc);
            jsonObject.put("dialog_show_time", time);
            jsonObject.put("oversea_id", overseaIdForAutoExe);
        } catch (JSONException e) {
            LogX.e(TAG, "Store AutoExeInhibition to JSONObject failed for JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void restore(String str) {
        if (TextUtils.isEmpty(str)) {
            LogX.e(TAG, "Restore AutoExeInhibition failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            // mcc and dialog_show_time are required: a missing one throws, which is only logged,
            // and fields read before it stay set.
            mcc = jsonObject.getString("mcc");
            time = jsonObject.getLong("dialog_show_time");
            // Read as optional, so a record saved without an oversea id restores with an empty
            // string instead of failing.
            overseaIdForAutoExe = jsonObject.optString("oversea_id");
        } catch (JSONException e) {
            LogX.d(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }
}
