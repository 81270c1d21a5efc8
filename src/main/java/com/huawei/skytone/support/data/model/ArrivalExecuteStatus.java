/*
 * Models the instant-effect state of a product: a switch value, a coverage value and the list of
 * MCC codes it applies to. decode builds an instance from a JSONObject and restore fills one from
 * a string, both through decodeMccArray, and store writes the string that restore reads. decode
 * treats the mcc array as optional, but restore requires it.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即时生效服务状态
 */
public class ArrivalExecuteStatus implements Serializable, Storable {
    /**
     * 代表所有MCC
     */
    public static final String ALL_MCC = "000";

    /**
     * 产品不支持即时生效服务
     */
    public static final int ARRIVAL_EXE_NOT_SUPPORT = 0;

    /**
     * 产品支持即时生效服务，覆盖即时生效mcc所有服务区
     */
    public static final int ARRIVAL_EXE_COVERAGE_ALL = 1;

    /**
     * 产品支持即时生效服务，但是只覆盖即时生效支持mcc的部分服务区
     */
    public static final int ARRIVAL_EXE_COVERAGE_PART = 0;

    /**
     * 即时生效开关打开
     */
    public static final int ARRIVAL_EXE_ON = 1;

    /**
     * 即时生效开关关闭
     */
    public static final int ARRIVAL_EXE_OFF = 2;

    private static final long serialVersionUID = -5967411213842020484L;

    private static final String TAG = "ArrivalExecuteStatus";

    /**
     * This list is final and created once, so decoding and restoring append to it rather than
     * replace it. getMccList returns this same list, so changes made through it appear in later
     * store output.
     */
    private final List<String> mccList = new ArrayList<>(0);

    private int switchFlag;

    private int coverage;

    /**
     * 解码 即时生效状态
     *
     * @param jo 即时生效状态的jsonObject
     * @return 即时生效状态
     */
    public static ArrivalExecuteStatus decode(JSONObject jo) throws JSONException {
        // A null object yields null rather than an empty status, so AvailableOrder.decode gets a
        // null status when its field is absent.
        if (jo == null) {
            return null;
        }
        ArrivalExecuteStatus tmp = new ArrivalExecuteStatus();
        // switchFlag is required and throws when absent, while optInt gives coverage 0 when that
        // key is missing.
        tmp.switchFlag = jo.getInt("switchFlag");
        tmp.coverage = jo.optInt("coverage");
        decodeMccArray(jo.optJSONArray("mcc"), tmp);
        return tmp;
    }

    private static void decodeMccArray(JSONArray jsonArray, ArrivalExecuteStatus status)
        throws JSONException {
        if (jsonArray == null) {
            return;
        }
        // Each element is read with getString, which turns non-string values into text; a null
        // array adds nothing.
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            status.mccList.add(jsonArray.getString(i));
        }
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            object.put("switchFlag", this.switchFlag);
            object.put("coverage", this.coverage);
            // The list is always written, even when it is empty, so the output carries the mcc key
            // that restore demands.
            object.put("mcc", new JSONArray(this.mccList));
        } catch (JSONException e) {
            Logger.e(TAG, "ArrivalExecuteStatus Store to JSONObject failed for JSONException: ");
            return null;
        }
        return object.toString();
    }

    @Override
    public void restore(String store) {
        if (TextUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore ArrivalExecuteStatus failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject object = new JSONObject(store);
            switchFlag = object.getInt("switchFlag");
            coverage = object.optInt("coverage");
            // Unlike decode, a missing mcc array throws here. Restoring twice on one object
            // appends the codes again, so ["x"] becomes ["x","x"].
            decodeMccArray(object.getJSONArray("mcc"), this);
        } catch (JSONException e) {
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the JSONException");
            Logger.d(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the JSONException: "
                + e.getMessage());
        }
    }

    public int getSwitchFlag() {
        return switchFlag;
    }

    public int getCoverageFlag() {
        return coverage;
    }

    public void setSwitchFlag(int switchFlag) {
        this.switchFlag = switchFlag;
    }

    public void setCoverage(int coverage) {
        this.coverage = coverage;
    }

    public List<String> getMccList() {
        return mccList;
    }
}
