/*
 * Holds the arrival-country data-service setting: a switch flag, a coverage flag and a list of MCC
 * codes. Public constants name the allowed flag values. decode builds the object from server JSON,
 * while store and restore turn it into a JSON string and back. Both decode and restore fill the
 * list through decodeMccArray.
 */
package com.huawei.android.vsim.interfaces.model;

import android.text.TextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import o.Storable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到达国家执行数据业务信息
 * 
 */
public class ArrivalExecuteStatus implements Serializable, Storable {
    private static final long serialVersionUID = -5967411213842020484L;

    private static final String TAG = "ArrivalExecuteStatus";

    /**
     * 到达国家执行数据业务开关，0表示不支持，1表示打开，2表示关闭
     */
    private int switchFlag;

    /**
     * 到达国家执行数据业务的覆盖范围是全部MCC国家，还是部分MCC国家，0表示部分，1表示全部
     */
    private int coverage;

    /**
     * 不支持到达国家执行数据业务
     */
    public static final int ARRIVAL_EXE_NOT_SUPPORT = 0;

    /**
     * 到达国家执行数据业务开关打开状态
     */
    public static final int ARRIVAL_EXE_ON = 1;

    /**
     * 到达国家执行数据业务开关关闭状态
     */
    public static final int ARRIVAL_EXE_OFF = 2;

    /**
     * 到达国家执行数据业务的覆盖国家列表为部分国家
     */
    public static final int ARRIVAL_EXE_COVERAGE_PART = 0;

    /**
     * 到达国家执行数据业务的覆盖国家列表为全部国家
     */
    public static final int ARRIVAL_EXE_COVERAGE_ALL = 1;

    /**
     * 到达国家执行数据业务的覆盖国家列表
     */
    private final List<String> mccList = new ArrayList<String>(0);

    /**
     * 解析到达国家执行数据业务信息
     * 
     * @param jsonObject jsonObject
     * @return 到达国家执行数据业务信息
     * @throws JSONException JSONException
     */
    public static ArrivalExecuteStatus decode(JSONObject jsonObject) throws JSONException {
        // A null input returns null, so callers such as AvailableOrder can pass an optional
        // sub-object straight through.
        if (jsonObject == null) {
            return null;
        }
        ArrivalExecuteStatus arrivalExecuteStatus = new ArrivalExecuteStatus();
        // switchFlag is required and throws when missing. coverage and mcc are optional, and a
        // missing coverage becomes 0, which equals ARRIVAL_EXE_COVERAGE_PART.
        arrivalExecuteStatus.setSwitchFlag(jsonObject.getInt("switchFlag"));
        arrivalExecuteStatus.setCoverage(jsonObject.optInt("coverage"));

        decodeMccArray(jsonObject.optJSONArray("mcc"), arrivalExecuteStatus);
        return arrivalExecuteStatus;
    }

    /**
     * 解析覆盖国家列表
     * 
     * @param mccArray mccArray
     * @throws JSONException JSONException
     * @param arrivalExecuteStatus arrivalExecuteStatus
     */
    private static void decodeMccArray(JSONArray mccArray, ArrivalExecuteStatus arrivalExecuteStatus) throws JSONException {
        // A null array leaves the list as it is.
        if (mccArray == null) {
            return;
        }
        int arrayLen = mccArray.length();
        for (int index = 0; index < arrayLen; index++) {
            // Entries are appended to whatever mccList already holds, so restoring into an
            // instance whose list has entries adds to that list.
            arrivalExecuteStatus.mccList.add(mccArray.getString(index));
        }
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            object.put("switchFlag", switchFlag);
            object.put("coverage", coverage);
            // The list is always written, as an empty array when it has no entries, so restore's
            // required "mcc" read finds a value.
            object.put("mcc", new JSONArray(mccList));
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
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
            // Unlike decode, restore requires the "mcc" array. switchFlag and coverage are
            // assigned first, so if "mcc" is missing they keep their new values while the list
            // stays unchanged.
            switchFlag = object.getInt("switchFlag");
            coverage = object.optInt("coverage");
            decodeMccArray(object.getJSONArray("mcc"), this);
        } catch (JSONException e) {
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed! For the JSONException: " + e.getMessage());
        }
    }

    public int getSwitchFlag() {
        return switchFlag;
    }

    /**
     * getCoverageFlag
     * 
     * @return int
     */
    public int getCoverageFlag() {
        return coverage;
    }

    /**
     * setSwitchFlag
     * 
     * @param switchFlag  switchFlag
     */
    public void setSwitchFlag(int switchFlag) {
        this.switchFlag = switchFlag;
    }

    /**
     * setCoverage
     * 
     * @param coverage  coverage
     */
    public void setCoverage(int coverage) {
        this.coverage = coverage;
    }

    /**
     * Returns the live list, so a caller's changes alter this object.
     */
    public List<String> getMccList() {
        return mccList;
    }

}
