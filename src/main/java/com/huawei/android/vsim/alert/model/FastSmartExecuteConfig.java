/*
 * Holds the fast smart-execute settings as a single lazily created instance. Values start from the
 * field defaults and are then overlaid from the JSON string kept in VSimSpManager. updateConfig
 * applies a new JSON string and then persists that raw string. store returns nothing, so the saved
 * string in VSimSpManager is the only persisted form.
 */
package com.huawei.android.vsim.alert.model;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.ArrayList;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Data
public class FastSmartExecuteConfig implements Storable {
    private final static String TAG = "FastSmartExecuteConfig";

    private int enable = 1;
    private int probeTime = 3600;
    private int probePeriod = 180;
    private int fastProbePeriod = 60;

    // 抑制时间， 默认24小时
    private int restraintPeriod = 24 * 3600;
    private ArrayList<String> enableAreas = new ArrayList<String>() {{
        add("454");
        add("455");
    }};

    private ArrayList<String> useCellIDAreas = new ArrayList<String>() {{
        add("454");
        add("455");
    }};

    private int enableGps = 1;
    private int useGpsTimes = 10;
    private int useExactGap = 200;

    private static FastSmartExecuteConfig INSTANCE;

    private FastSmartExecuteConfig() {
    }

    /**
     * The first call restores from VSimSpManager with an empty default, and an empty result keeps
     * every field default. Later calls return the same object.
     */
    public static synchronized FastSmartExecuteConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FastSmartExecuteConfig();
            INSTANCE.restore(VSimSpManager.getInstance().getFastSmartExecute(""));
        }
        return INSTANCE;
    }

    /**
     * The string is saved even when restore rejects it, so it will be parsed again on the next
     * cold start.
     */
    public void updateConfig(String smartExecuteConfig) {
        LogX.i(TAG, "smartExecuteConfig: " + smartExecuteConfig);
        restore(smartExecuteConfig);
        // 添加到sp --- 更新sp

        VSimSpManager.getInstance().setFastSmartExecute(smartExecuteConfig);
    }

    @Override
    public void restore(String storeString) {

        if (StringUtils.isEmpty(storeString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(storeString);

            if (jsonObject.has("enalbe")) {
                enable = jsonObject.getInt("enalbe");
            }
            if (jsonObject.has("probeTime")) {
                probeTime = jsonObject.getInt("probeTime");
            }
            if (jsonObject.has("probePeriod")) {
                probePeriod = jsonObject.getInt("probePeriod");
            }

            JSONArray enableAreasArray = jsonObject.optJSONArray("enableArea");
            // A missing or empty array keeps the current list. A non-empty array replaces the
            // whole list rather than merging into it.
            if (enableAreasArray != null && enableAreasArray.length() > 0) {
                enableAreas.clear();
                for (int index = 0; index < enableAreasArray.length(); index++) {
                    enableAreas.add(enableAreasArray.getString(index));
                }
            }

            JSONArray useCellIDAreaArray = jsonObject.optJSONArray("useCellIDArea");
            if (useCellIDAreaArray != null && useCellIDAreaArray.length() > 0) {
                useCellIDAreas.clear();
                for (int index = 0; index < useCellIDAreaArray.length(); index++) {
                    useCellIDAreas.add(useCellIDAreaArray.getString(index));
                }
            }

            if (jsonObject.has("enableGps")) {
                enableGps = jsonObject.getInt("enableGps");
            }
            if (jsonObject.has("useGpsTimes")) {
                useGpsTimes = jsonObject.getInt("useGpsTimes");
            }

            // Unlike the keys above, a missing "inhibitionDuration" resets the value to 86400
            // instead of keeping the current one.
            restraintPeriod = jsonObject.optInt("inhibitionDuration", 24 * 3600);
        } catch (JSONException e) {
            LogX.e(TAG, "Restore to JSONObject failed for JSONException. ");
        }

    }

    @Override
    public String store() {
        // 不在此序列化，配置原文由sp保存
        return "";
    }
}
